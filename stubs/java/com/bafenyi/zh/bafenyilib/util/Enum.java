// Stand-in for the bafenyi base library (not served): its enums and the update-check callback.
package com.bafenyi.zh.bafenyilib.util;

public final class Enum {
    private Enum() {
    }

    /** The pages BFYMethod.openUrl opens. */
    public enum UrlType {
        UrlTypeUserAgreement, UrlTypePrivacy, UrlTypeFeedBack, UrlTypeMoreApp
    }

    /** Whether an update is offered. */
    public enum ShowUpdateType {
        ShowUpdateTypeNone, ShowUpdateTypeUpdate
    }

    /** Told the result of BFYMethod.getUpdateType. */
    public interface ShowUpdateTypeCallback {
        void onShowUpdateType(ShowUpdateType type);
    }
}
