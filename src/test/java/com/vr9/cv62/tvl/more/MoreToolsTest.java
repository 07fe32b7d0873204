/*
 * Robolectric tests for the tools reached from MoreToolActivity. Most tests go through open, which
 * waits out the click guard, builds the menu, clicks one row and builds the activity named by the
 * next started intent. The test then drives that activity with sensor events, button clicks,
 * seek-bar progress or a local HTTP server, and checks the shown text, view rotation or
 * translation, and drawn pixels. The static rules behind each tool (heading, tilt, calc, speed,
 * hex) are also checked directly against worked numbers. The field more keeps the last menu
 * activity so that a test can inspect the menu itself.
 */
package com.vr9.cv62.tvl.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.more.calculator.CalculatorActivity;
import com.vr9.cv62.tvl.more.colorpicker.ColorPickerActivity;
import com.vr9.cv62.tvl.more.compass.CompassActivity;
import com.vr9.cv62.tvl.more.ruler.RulerView;
import com.vr9.cv62.tvl.more.speed.SpeedTestActivity;
import com.vr9.cv62.tvl.more.spirit.SpiritActivity;
import com.vr9.cv62.tvl.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Calendar;

/**
 * NATIVE graphics makes view.draw rasterise real pixels into a Bitmap, which the ruler test reads
 * back through getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreToolsTest {
    /**
     * Reassigned on every open call, so it always holds the menu activity from the latest click;
     * backButton_closesMoreTools reads it.
     */
    private MoreToolActivity more;

    /** Opens MoreToolActivity, clicks the row and returns the controller of the tool it starts (created only). */
    private ActivityController<? extends Activity> open(int row) throws InterruptedException {
        Thread.sleep(510); // past the 500 ms fast-click guard (real time) of the previous test's click
        more = Robolectric.buildActivity(MoreToolActivity.class).setup().get();
        more.findViewById(row).performClick();
        // Runs whatever the click posted to the main looper, so that any startActivity call has
        // happened before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the row starts no activity, as with the calendar dialog or the back button;
        // open then returns null.
        Intent next = shadowOf(more).getNextStartedActivity();
        if (next == null) return null;
        // Passing the intent keeps its extras for the tool. Stopping at create lets the sensor
        // tests add shadow sensors before start and resume.
        return Robolectric.buildActivity(classOf(next), next).create();
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A component class that cannot be found fails the test as an assertion, not as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * True if any pixel with alpha above 60 lies in a three-pixel-wide column centred on round(x),
     * from round(y0) to round(y1) inclusive. For example, x = 6.3 scans columns 5 to 7. The width
     * and the alpha threshold absorb anti-aliased edges.
     */
    private static boolean inked(Bitmap b, float x, float y0, float y1) {
        for (int px = Math.round(x) - 1; px <= Math.round(x) + 1; px++)
            for (int py = Math.round(y0); py <= Math.round(y1); py++)
                if (Color.alpha(b.getPixel(px, py)) > 60) return true;
        return false;
    }

    @Test
    public void ruler_drawsMillimetreTicksAndCentimetreNumbersAtRealSize() throws Exception {
        Activity ruler = open(R.id.tv_ruler).start().resume().visible().get();
        View view = ruler.findViewById(R.id.tool_ruler_view);
        // Every expected position below is in millimetres times this pixels-per-mm figure, so the
        // checks hold at any screen density.
        float mm = RulerView.pxPerMm(ruler.getResources().getDisplayMetrics().xdpi);
        // A 25 by 14 mm bitmap is enough to hold the 1 cm tick and the label band beneath it.
        Bitmap b = Bitmap.createBitmap(Math.round(25 * mm), Math.round(14 * mm), Bitmap.Config.ARGB_8888);
        // Lays the view out at the bitmap's exact size, so the drawing maps one to one onto the
        // bitmap's pixels.
        view.layout(0, 0, b.getWidth(), b.getHeight());
        view.draw(new Canvas(b));
        // The 1 mm tick must reach 2 mm but not the 4 to 7.5 mm band, while the 1 cm tick does
        // reach that band. Labels sit in the 9.5 to 11.5 mm band, and only under whole
        // centimetres.
        assertTrue(inked(b, mm, 0, 2 * mm));                     // 1 mm tick
        assertFalse(inked(b, mm, 4 * mm, 7.5f * mm));            // ... short
        assertTrue(inked(b, 10 * mm, 6 * mm, 7.5f * mm));        // 1 cm tick is long
        assertTrue(inked(b, 10 * mm, 9.5f * mm, 11.5f * mm));    // the number "1" under it
        assertFalse(inked(b, 7 * mm, 9.5f * mm, 11.5f * mm));    // no number between cm
    }

    @Test
    public void compass_showsHeadingAndTurnsNeedleFromSensors() throws Exception {
        ActivityController<? extends Activity> c = open(R.id.tv_compass);
        SensorManager sm = (SensorManager) c.get().getSystemService(Activity.SENSOR_SERVICE);
        ShadowSensorManager ssm = shadowOf(sm);
        // Sensors are added after create but before start and resume, so the activity can find
        // them when it listens.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        ssm.addSensor(acc);
        ssm.addSensor(mag);
        Activity compass = c.start().resume().visible().get();
        // Gravity along z means the device lies flat. The field then has x = -30 and no y
        // component, which the heading rule below maps to 90°, or east.
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0, 0, 9.81f}).build());
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[]{-30, 0, -40}).build());
        assertEquals("90° E", text(compass, R.id.tool_compass_heading));
        // The needle turns by minus the heading, so with a heading of 90° its rotation is -90°.
        assertEquals(-90f, compass.findViewById(R.id.tool_compass_needle).getRotation(), 0.5f);
    }

    @Test
    public void compass_headingRule() {
        float[] flat = {0, 0, 9.81f};
        // With the device flat, a field of +y gives 0°, -y gives 180°, +x gives 270° and -x gives
        // 90°, so (-30, 30) gives 45°.
        assertEquals(0f, CompassActivity.heading(flat, new float[]{0, 30, -40}), 0.5f);
        assertEquals(180f, CompassActivity.heading(flat, new float[]{0, -30, -40}), 0.5f);
        assertEquals(270f, CompassActivity.heading(flat, new float[]{30, 0, -40}), 0.5f);
        assertEquals(45f, CompassActivity.heading(flat, new float[]{-30, 30, -40}), 0.5f);
        // A field with no horizontal part gives the exact value -1.
        assertEquals(-1f, CompassActivity.heading(flat, new float[]{0, 0, -40}), 0f); // field along gravity
        // Compass points come from the heading, so 350 maps to N, 225 to SW and 320 to NW.
        assertEquals("N", CompassActivity.direction(0));
        assertEquals("N", CompassActivity.direction(350));
        assertEquals("SW", CompassActivity.direction(225));
        assertEquals("NW", CompassActivity.direction(320));
    }

    @Test
    public void spirit_showsTiltAndMovesBubble() throws Exception {
        ActivityController<? extends Activity> c = open(R.id.tv_spirit);
        ShadowSensorManager ssm = shadowOf((SensorManager) c.get().getSystemService(Activity.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ssm.addSensor(acc);
        Activity spirit = c.start().resume().visible().get();
        // Runs any work posted during resume before the bubble's starting offset of 0 is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View bubble = spirit.findViewById(R.id.tool_spirit_bubble);
        assertEquals(0f, bubble.getTranslationX(), 0f);
        // right edge raised 45°, top edge lowered 45°: the bubble goes right (to the high side) and down
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{5.67f, -5.67f, 5.67f}).build());
        // Components of (5.67, -5.67, 5.67) tilt each axis by 45°, with X following the sign of x
        // and Y the sign of y.
        assertEquals("X: 45.0°   Y: -45.0°", text(spirit, R.id.tool_spirit_tilt));
        View frame = spirit.findViewById(R.id.tool_spirit_frame);
        // The expected offset at 45° is a quarter of the free width, which is half of the bubble's
        // travel from the centre to an edge.
        float half = (frame.getWidth() - bubble.getWidth()) / 4f;
        // Rules out a zero-size layout, in which a translation of 0 would pass the checks
        // trivially.
        assertTrue(half > 0);
        assertEquals(half, bubble.getTranslationX(), 0.5f);
        assertEquals(half, bubble.getTranslationY(), 0.5f);
    }

    @Test
    public void spirit_tiltRule() {
        float[] t = SpiritActivity.tilt(0, 0, 9.81f);
        assertEquals(0f, t[0], 0.01f);
        assertEquals(0f, t[1], 0.01f);
        t = SpiritActivity.tilt(-9.81f, 9.81f, 0);
        assertEquals(-90f, t[0], 0.01f);
        assertEquals(90f, t[1], 0.01f);
        // Tilt is atan(5 / 8.66), or 30°, with the negative sign of y.
        t = SpiritActivity.tilt(0, -5f, 8.66f);
        assertEquals(-30f, t[1], 0.05f);
    }

    @Test
    public void calculator_addsDividesAndShowsErrorOnDivisionByZero() throws Exception {
        Activity calc = open(R.id.tv_calculator).start().resume().visible().get();
        press(calc, R.id.tool_calc_1, R.id.tool_calc_2, R.id.tool_calc_add, R.id.tool_calc_3, R.id.tool_calc_0);
        // The display shows the pending expression with spaces around the operator.
        assertEquals("12 + 30", text(calc, R.id.tool_calc_display));
        press(calc, R.id.tool_calc_eq);
        assertEquals("42", text(calc, R.id.tool_calc_display));
        // After a result, a digit starts a new number instead of appending to "42", so 7 ÷ 2 gives
        // 3.5.
        press(calc, R.id.tool_calc_7, R.id.tool_calc_div, R.id.tool_calc_2, R.id.tool_calc_eq);
        assertEquals("3.5", text(calc, R.id.tool_calc_display));
        press(calc, R.id.tool_calc_5, R.id.tool_calc_div, R.id.tool_calc_0, R.id.tool_calc_eq);
        assertEquals(calc.getString(R.string.tool_calc_error), text(calc, R.id.tool_calc_display));
        press(calc, R.id.tool_calc_clear);
        assertEquals("0", text(calc, R.id.tool_calc_display));
    }

    private static void press(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    @Test
    public void calculator_operatorsChainingAndDivisionByZero() {
        // Subtraction, multiplication and division use the signs −, × and ÷, not ASCII. Whole
        // results lose their ".0", so 1.5 × 4 gives "6".
        assertEquals("42", CalculatorActivity.calc("12", "+", "30"));
        assertEquals("-2.5", CalculatorActivity.calc("7", "−", "9.5"));
        assertEquals("6", CalculatorActivity.calc("1.5", "×", "4"));
        assertEquals("0.25", CalculatorActivity.calc("1", "÷", "4"));
        // A divisor of "0.0" still gives null, so zero is detected by value rather than by text.
        assertNull(CalculatorActivity.calc("5", "÷", "0.0"));
        // Built directly rather than through the menu, so no click-guard wait is needed.
        Activity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // chained: 12 + 30 − 2 × 3 works left to right = 120; then ÷ 0 followed by an operator shows the error
        press(calc, R.id.tool_calc_1, R.id.tool_calc_2, R.id.tool_calc_add, R.id.tool_calc_3, R.id.tool_calc_0,
                R.id.tool_calc_sub, R.id.tool_calc_2, R.id.tool_calc_mul, R.id.tool_calc_3, R.id.tool_calc_eq);
        // Evaluated strictly left to right, 12 + 30 − 2 × 3 gives 42, then 40, then 120. Operator
        // precedence would give 36.
        assertEquals("120", text(calc, R.id.tool_calc_display));
        // Pressing + after ÷ 0 evaluates the pending division, which shows the error.
        press(calc, R.id.tool_calc_div, R.id.tool_calc_0, R.id.tool_calc_add);
        assertEquals(calc.getString(R.string.tool_calc_error), text(calc, R.id.tool_calc_display));
        // After the error, a dot starts "0." and the second dot is ignored, which leaves "0.55".
        press(calc, R.id.tool_calc_dot, R.id.tool_calc_5, R.id.tool_calc_dot, R.id.tool_calc_5);
        assertEquals("0.55", text(calc, R.id.tool_calc_display));
    }

    @Test
    public void calendar_showsToday() throws Exception {
        // The calendar row starts no activity; it shows a DatePickerDialog opened on today's date.
        assertNull(open(R.id.tv_ri_li));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        DatePicker picker = dialog.getDatePicker();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
    }

    @Test
    public void speedTest_downloadsFromLocalServerAndReturnsSpeed() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", ex -> {
            // A fixed length of 256 KiB, sent as zeros.
            ex.sendResponseHeaders(200, 256 * 1024);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[256 * 1024]);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The activity reads its download address from this key, so the key must be set before
            // the activity opens.
            PrefsStore.putString("speedTestUrl", base + "/f");
            Activity speed = open(R.id.tv_ce_su).start().resume().visible().get();
            assertEquals("当前网络", text(speed, R.id.tool_speed_title));
            String shown = awaitResult(speed);
            // The message argument shows the actual text when the pattern of digits, one decimal
            // and " KB/s" does not match.
            assertTrue(shown, shown.matches("\\d+\\.\\d KB/s"));
            assertEquals(Activity.RESULT_OK, shadowOf(speed).getResultCode());
            // The figure is returned to the caller as the "speed" extra, together with RESULT_OK.
            assertEquals(shown, shadowOf(speed).getResultIntent().getStringExtra("speed"));
            // a failed download (404 here) shows the failure text and returns nothing
            PrefsStore.putString("speedTestUrl", base + "/missing");
            // Built directly so that it reads the new /missing address, which the server has no
            // context for and answers with 404.
            speed = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
            assertEquals(speed.getString(R.string.tool_speed_failed), awaitResult(speed));
            assertEquals(Activity.RESULT_CANCELED, shadowOf(speed).getResultCode());
        } finally {
            // Called in finally, so the server stops even when an assertion fails.
            server.stop(0);
        }
    }

    private static String awaitResult(Activity speed) throws InterruptedException {
        String testing = speed.getString(R.string.tool_speed_testing);
        long end = System.currentTimeMillis() + 10000;
        // Polls in real time for up to 10 s, idling the main looper every 20 ms so that a result
        // posted from the download can reach the display. On timeout it returns whatever is shown,
        // and the caller's assertion then fails on that text.
        while (text(speed, R.id.tool_speed_result).equals(testing) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(speed, R.id.tool_speed_result);
    }

    @Test
    public void speedTest_speedFigure() {
        // The figure is bytes / 1024 per second. So 2048 bytes in 1000 ms gives 2.0, and 512 KiB
        // in 1024 ms gives 512 / 1.024 = 500.
        assertEquals(2.0, SpeedTestActivity.speed(2048, 1000), 1e-9);
        assertEquals(500.0, SpeedTestActivity.speed(512 * 1024, 1024), 1e-9);
        // A time of 0 ms counts as 1 ms, so 1 KiB gives 1000 instead of dividing by zero.
        assertEquals(1000.0, SpeedTestActivity.speed(1024, 0), 1e-9); // at least 1 ms
    }

    @Test
    public void colorPicker_showsChosenColourAndHex() throws Exception {
        Activity picker = open(R.id.tv_color_picker).start().resume().visible().get();
        assertEquals("#000000", text(picker, R.id.tool_color_hex));
        ((SeekBar) picker.findViewById(R.id.tool_color_red)).setProgress(255);
        ((SeekBar) picker.findViewById(R.id.tool_color_green)).setProgress(128);
        // setProgress calls the listener at once, so hex and swatch update without idling. The hex
        // shows red 255 and green 128 with blue still at 0.
        assertEquals("#FF8000", text(picker, R.id.tool_color_hex));
        ColorDrawable swatch = (ColorDrawable) picker.findViewById(R.id.tool_color_swatch).getBackground();
        assertEquals(Color.rgb(255, 128, 0), swatch.getColor());
        // Each channel becomes two upper-case hex digits, padded with a leading zero: 10 becomes
        // 0A and 5 becomes 05.
        assertEquals("#0AFF05", ColorPickerActivity.hex(10, 255, 5));
    }

    @Test
    public void backButton_closesMoreTools() throws Exception {
        // Back starts nothing and finishes the menu activity, which the field more makes visible
        // here.
        assertNull(open(R.id.iv_back));
        assertTrue(more.isFinishing());
    }
}
