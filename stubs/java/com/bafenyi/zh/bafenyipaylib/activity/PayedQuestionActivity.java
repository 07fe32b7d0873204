// Stand-in for the bafenyi pay library's "paid but not found" page (not served): shows the extras
// it receives, like PayQuestionActivity.
package com.bafenyi.zh.bafenyipaylib.activity;

public class PayedQuestionActivity extends PayQuestionActivity {
}
