package app.control;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.holder.FileUtils;
import app.core.holder.TestApp;
import app.core.holder.Utils;
import app.cutting.Movement;
import connection.MessageSender;

/**
 * The table protocol through the app's own classes: the main screen builds the messenger, a
 * Robolectric RFCOMM socket carries what BluetoothService writes, and the table's bytes go in
 * through readIncomingBytes as the Bluetooth reader thread hands them in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TableMessengerTest {
    /** What the table answers to each request of the connect handshake, in order. */
    private static final String[][] HANDSHAKE = {
            {"<H>", "<SET0<1<0<0<"},
            {"<SETI>", "<SETI<3<5.23<77<0<1<0<0<1<"},
            {"<SETX>", "<SETX<80.0<0.0125<1<50000<1<"},
            {"<SETY>", "<SETY<80.0<0.0125<1<90000<1<20<"},
            {"<SETZ>", "<SETZ<400.0<0.0025<0<8000<1<1<0<50<60<1<2<3<0<"},
            {"<SETA>", "<SETA<40.0<0.025<1<1000<0<0.5<"},
            {"<SETF>", "<SETF<100.0<200.0<20.0<0.5<150.0<15.0<0.4<"},
            {"<SETP>", "<SETP<2<1<5<90<3<1000<120<600<300<60<"},
            {"<SETT>", "<SETT<1<10<20<1<0<1<0<0<0<"},
            {"<SETS>", "<SETS<0<0<0<0<0<0<0<"},
            {"<SETG>", "<SETG<1<0<0<0<0<0<1200<3400<1<1<"},
            {"<TR?>", "<TR0<12<34<56<", "<TRX>"},
            {"<EE?>", "<EX>"},
    };

    private MainActivity main;
    private TableMessenger messenger;
    private InputStream toTable;

    @Before
    public void setUp() throws Exception {
        main = TestApp.launch();
        link();
    }

    /**
     * The link as BluetoothService's ConnectThread leaves it: a connected socket to the saved
     * address, whose streams the ReaderThread constructor stores.
     */
    private void link() throws IOException {
        messenger = Utils.app.tableMessenger;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Utils.app.bluetoothAddress = "00:11:22:33:44:55";
        Utils.app.connectThread = Utils.app.bluetoothService.new ConnectThread();
        Utils.app.bluetoothSocket.connect();
        Utils.app.readerThread = Utils.app.bluetoothService.new ReaderThread();
        toTable = shadowOf(Utils.app.bluetoothSocket).getOutputStreamSink();
        Utils.app.connectionState = Global.ConnectionState.InitialConnection;
    }

    @After
    public void tearDown() {
        // the pump's running flag is static: stop it as the screen's onDestroy does
        messenger.close();
        TableMessenger.helloTimeoutMillis = 3000L;
    }

    /** Feeds frames from the table, each ended by CR, as the reader thread hands bytes in. */
    private void table(String... frames) {
        for (String frame : frames) {
            messenger.readIncomingBytes((frame + "\r").getBytes(US_ASCII));
        }
    }

    /**
     * Runs the looper task by task until the pump has written (UI frames move Robolectric's clock
     * on by 15 ms each, so a fixed step could hold two ticks), for at most one tick's time, and
     * returns what the app wrote to the table.
     */
    private String tick() throws IOException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + messenger.popperDelay;
        while (toTable.available() == 0 && SystemClock.uptimeMillis() <= end) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end) {
                idle(end - SystemClock.uptimeMillis());
                break;
            }
            looper.runOneTask();
        }
        return written();
    }

    private String ticks(int count) throws IOException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) out.append(tick());
        return out.toString();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private byte[] writtenBytes() throws IOException {
        byte[] bytes = new byte[toTable.available()];
        toTable.read(bytes);
        return bytes;
    }

    private String written() throws IOException {
        return new String(writtenBytes(), US_ASCII);
    }

    /** The connect handshake: hello, then each settings block asks for the next. */
    private void connect() throws IOException {
        connect(HANDSHAKE[0][1]);
    }

    /** The handshake with this answer to the hello (status and session). */
    private void connect(String set0) throws IOException {
        messenger.sendInitialHello();
        String out = written();
        for (String[] step : HANDSHAKE) {
            assertEquals(step[0] + "\r", out);
            for (int i = 1; i < step.length; i++) table(step == HANDSHAKE[0] ? set0 : step[i]);
            out = tick();
        }
        assertEquals("<?>\r", out);
    }

    /** The dialog shown under this title, if any. */
    private DialogFragment dialog(String title) {
        idle(0);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(title);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void clickInDialog(String title, String button) {
        findText(dialog(title).getDialog().getWindow().getDecorView(), button).performClick();
        idle(0);
    }

    @Test
    public void connectHandshakeReadsSettingsAndStartsPolling() throws IOException {
        connect();
        assertEquals(Global.ConnectionState.Connected, Utils.app.connectionState);
        assertTrue(Utils.app.commsActive);
        assertEquals(5.23f, Utils.app.brainVersion, 0f);
        assertEquals(77, Utils.app.machineId);
        assertEquals(50000L, Utils.app.xGantryLength);
        assertEquals(20L, Utils.app.yRightOffset);
        assertEquals(0.5f, Utils.app.pipeDriftRatio, 0f);
        assertEquals(1000L, Utils.app.refireDelay);
        assertTrue(Utils.app.engraverInstalled);
        assertEquals(1200.0, Utils.app.mainActivity.positionX, 0);
        assertEquals(12, Utils.app.consumables.get(0).starts);
        assertFalse(Global.alertManager.updateAlert.active);

        // the second-variant plasma frame, its tag one character longer: plasma ID 4, torch ID 2
        table("<SETP2<4<2<5<90<3<1000<120<600<300<60<");
        assertEquals(4, Utils.app.plasmaId);
        assertEquals(2, Utils.app.torchId);
    }

    @Test
    public void queuedCommandsGoOutOnePerTickThenThePollResumes() throws IOException {
        connect();
        for (int i = 0; i <= 10; i++) messenger.queueMessage(null, "<JOG<" + i + "<0<");
        // the queue keeps the last ten: the oldest is dropped
        for (int i = 1; i <= 10; i++) assertEquals("<JOG<" + i + "<0<\r", tick());
        table("<Q1>");
        // more than ten polls without a status reply ask for the program view report
        assertEquals("<?>\r".repeat(11) + "<$>\r", ticks(12));
    }

    /** The table echoes a settings frame in its read format (SETI with all eight fields). */
    private static String echo(String frame) {
        if (!frame.startsWith("<SETI<")) return frame;
        String[] f = frame.split("<");
        return "<SETI<3<5.23<" + f[2] + "<" + f[3] + "<" + f[4] + "<" + f[5] + "<0<" + f[6] + "<";
    }

    @Test
    public void machineSettingsAreWrittenFrameByFrameAgainstTheirEcho() throws IOException {
        connect();
        Utils.app.machineModel = 1;
        Utils.app.sendSettingsPending = true;
        // as the setup screen's Next does
        Utils.setSettingsAndSend(Utils.getCurrentSettings());
        List<String> frames = Utils.getCurrentSettings();
        assertEquals(8, frames.size());
        for (String frame : frames) {
            assertEquals(frame + "\r", tick());
            table(echo(frame));
        }
        assertFalse(Utils.app.sendSettingsPending);
        assertEquals("<RR>\r", tick());
    }

    @Test
    public void echoMismatchesStopTheSettingsWriteAndTheCut() throws IOException {
        connect();
        Utils.app.sendSettingsPending = true;
        Utils.setSettingsAndSend(Utils.getCurrentSettings());
        tick();
        table(echo(Utils.getCurrentSettings().get(0)));
        String setx = tick();
        assertTrue(setx.startsWith("<SETX<"));
        table("<SETX<1.5" + setx.substring(setx.indexOf('<', 6)).trim());
        assertNotNull(dialog("Info"));
        assertEquals("<?>\r", tick());

        Utils.app.sendSettingsPending = false;
        messenger.sendSpecs();
        String spec = tick().trim();
        table(spec.replaceFirst("^(<SPEC<[^<]*<[^<]*<)[^<]*", "$19"));
        assertNotNull(dialog("Error Sending Settings!"));
        assertFalse(ticks(2).contains("<N"));
    }

    @Test
    public void cutSendsSpecsThenTheSegmentsTheTablePulls() throws Exception {
        TestApp.result(main, 0, TestApp.file("part.ngc"));
        connect();
        main.mainBinding.sendButton.performClick();
        TestApp.settle(); // joins the worker that prepares the upload
        String sent = written() + ticks(2);
        // the session tag once, then the specs, whose echo starts the run
        String tag = "<FS" + Utils.app.sendFileId + ">\r";
        assertTrue(sent, sent.startsWith(tag + "<SPEC<"));
        assertEquals(0, sent.lastIndexOf("<FS"));
        table(sent.substring(tag.length(), sent.indexOf('\r', tag.length())));
        assertTrue(tick().startsWith("<N<0<"));

        // the table pulls each segment by number and gets its raw bytes
        ByteArrayOutputStream pulled = new ByteArrayOutputStream();
        ByteArrayOutputStream payloads = new ByteArrayOutputStream();
        for (int n = 0; n < messenger.fileSegments.size(); n++) {
            table("<FN=" + n + ">");
            ByteBuffer segment = ByteBuffer.wrap(writtenBytes());
            pulled.write(segment.array());
            if (n == 0) segment.getInt(); // the total, checked below
            int length = segment.getShort();
            assertEquals(segment.remaining() + 2, length);
            assertTrue(length - 2 <= 180);
            payloads.write(segment.array(), segment.position(), segment.remaining());
        }
        assertEquals(pulled.size(), ByteBuffer.wrap(pulled.toByteArray()).getInt());
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        for (Movement movement : RenderView.activeMovements)
            for (Movement.BinaryCommand command : movement.toCommands()) records.write(command.bytes);
        assertArrayEquals(records.toByteArray(), payloads.toByteArray());
        // G21, G90, then the rapid to the start: flags CMD|X|Y, code 0, then X and Y, each a whole
        // part (big-endian int) and ten-thousandths (little-endian short)
        ByteBuffer head = ByteBuffer.wrap(payloads.toByteArray());
        assertEquals(0x0115015A, head.getInt());
        assertEquals(0x0700, head.getShort());
        Movement rapid = RenderView.activeMovements.get(2);
        for (double expected : new double[]{rapid.endPoint.x, rapid.endPoint.y}) {
            int whole = head.order(ByteOrder.BIG_ENDIAN).getInt();
            assertEquals(expected, whole + head.order(ByteOrder.LITTLE_ENDIAN).getShort() / 10000.0, 0.0001);
        }

        table("<FN=" + messenger.fileSegments.size() + ">");
        assertFalse(Utils.app.fileSending);
        table("<FE>");
        assertTrue(Utils.app.fileOnTable);

        // Started again at the second movement, stepped to on the step-through page.
        main.mainBinding.stepThruButton.performClick();
        idle(0);
        for (int i = 0; i < 2; i++) main.findViewById(R.id.segmentRightButton).performClick();
        main.findViewById(R.id.startCuttingHereButton).performClick();
        main.mainBinding.sendButton.performClick();
        dialog("Confirm Screen").requireView().findViewById(R.id.confirmButton).performClick();
        written(); // the polls sent meanwhile
        table(tick().trim());
        String start = tick();
        assertTrue(start, start.startsWith("<N<1<"));
    }

    @Test
    public void restartedAppRestoresTheSentProgramWhenTheTableRunsItsSession() throws Exception {
        TestApp.result(main, 0, TestApp.file("part.ngc"));
        connect();
        main.mainBinding.sendButton.performClick();
        TestApp.settle();
        String sent = written() + ticks(2);
        String session = sent.substring(3, sent.indexOf('>'));
        // the table echoes the specs, pulls the program and runs it
        table(sent.substring(sent.indexOf("<SPEC"), sent.lastIndexOf('\r')));
        tick();
        for (int n = 0; n <= messenger.fileSegments.size(); n++) table("<FN=" + n + ">");
        table("<FE>");
        writtenBytes();
        int parts = RenderView.objects.size();

        // the app starts again while the table runs the program of that session
        messenger.close();
        main = TestApp.launch();
        link();
        assertEquals(0, RenderView.objects.size());
        connect("<SET0<6<" + session + "<0<");
        TestApp.settle();
        assertEquals(parts, RenderView.objects.size());
        assertTrue(Utils.app.fileOnTable);
    }

    @Test
    public void idleReportBeforeTheUploadStepKeepsTheSessionJustSaved() throws Exception {
        TestApp.result(main, 0, TestApp.file("part.ngc"));
        connect();
        main.mainBinding.sendButton.performClick();
        // the SEND worker and the session writer finish before the pump's upload step runs
        while (TestApp.joinStarted()) ;
        table("<Q1>");
        String sent = tick();
        assertEquals("<FS" + Utils.app.sendFileId + ">\r", sent);
        assertNotNull(FileUtils.findSessionFileUri());
        assertNotNull(FileUtils.findSessionNgcUri());
    }

    @Test
    public void pauseResumeAndStopFollowTheTablesStatus() throws IOException {
        connect();
        table("<Q6>");
        main.mainBinding.playButton.performClick();
        assertEquals("<P>\r", tick());
        // no reply for five idle ticks: the pause is asked again
        assertEquals("\r\r\r\r\r<P>\r", ticks(6));
        table("<Q8>12>0>");
        assertEquals(MainActivity.programPaused, MainActivity.currentMode);
        assertEquals("<?>\r", tick());

        main.mainBinding.playButton.performClick();
        String spec = tick().trim();
        assertTrue(spec.startsWith("<SPEC<"));
        table(spec);
        assertTrue(tick().startsWith("<N<-1<"));
        table("<Q6>");

        main.mainBinding.stopButton.performClick();
        clickInDialog("Abandon Cut?", "ABANDON");
        assertEquals("<S>\r", tick());
        table("<Q1>");
        assertEquals(MainActivity.programIdle, MainActivity.currentMode);
        assertEquals("<?>\r", tick());
    }

    @Test
    public void alertFromTheTableRefusesGatedCommandsUntilCleared() throws IOException {
        connect();
        table("<EE3<0<0<");
        assertTrue(Global.alertManager.notHomedAlert.active);
        messenger.queueMessage("<GOTO", "<GOTO<10<*<*<");
        assertNotNull(dialog("Errors Active"));
        messenger.queueMessage("<EEC", "<EEC3>");
        assertEquals("<EEC3>\r", tick());
        table("<EEC3<");
        assertFalse(Global.alertManager.notHomedAlert.active);
        messenger.queueMessage("<GOTO", "<GOTO<10<*<*<");
        assertEquals("<GOTO<10<*<*<\r", tick());
    }

    @Test
    public void liveStatusReachesPositionVoltagesAndScreenListeners() throws IOException {
        connect();
        List<String> heard = new ArrayList<>();
        MachineListeners listeners = messenger.listeners;
        listeners.setFeedListener((volts, downVolts, rejected) -> heard.add("feed " + volts + " " + downVolts + " " + rejected));
        listeners.setAlertListener((id, on) -> heard.add("limit " + id + " " + on));
        listeners.setToolListener((tool, installed) -> heard.add("tool " + tool + " " + installed));
        listeners.setCoolantListener((tool, on) -> heard.add("on " + tool + " " + on));
        listeners.setTipInfoListener(tip -> heard.add("tip " + tip));

        table("<Q6>");
        assertEquals(6, Utils.app.systemStatus);
        assertEquals(MainActivity.programRunning, MainActivity.currentMode);

        ByteBuffer beat = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        beat.put((byte) '<').put((byte) '@').putInt(4000).putInt(-2500)
                .putShort((short) 1).putShort((short) 512).putShort((short) 7000).putShort((short) 256)
                .putShort((short) 0).putShort((short) 0);
        byte[] frame = new byte[23];
        System.arraycopy(beat.array(), 0, frame, 0, 22);
        frame[22] = '\r';
        messenger.readIncomingBytes(frame);
        assertEquals(4000.0, Utils.app.mainActivity.positionX, 0);
        assertEquals(-2500.0, Utils.app.mainActivity.positionY, 0);

        table("<L4<0<", "<AT3<1<", "<B2<0<", "<TR2<7<8<9<");
        assertEquals(List.of("feed 2.5 1.25 false", "limit z1 true", "tool 3 false", "on 2 true", "tip 2"), heard);
        assertFalse(Utils.app.penInstalled);
        assertTrue(Utils.app.misterOn);
        assertEquals(7, Utils.app.consumables.get(2).starts);
    }

    @Test
    public void tableBelowTheMinimumFirmwareRaisesTheUpdateAlertThatRefusesCommands() throws IOException {
        messenger.sendInitialHello();
        written();
        table("<SET0<1<0<0<");
        tick();
        table("<SETI<3<5.22<77<0<1<0<0<1<");
        assertTrue(Global.alertManager.updateAlert.active);
        messenger.queueMessage("<FSF>", "<FSF>");
        assertNotNull(dialog("Errors Active"));
        assertEquals("<SETX>\r", tick());

        // a table newer than the minimum is supported: no update alert
        table("<SETI<3<5.30<77<0<1<0<0<1<");
        assertFalse(Global.alertManager.updateAlert.active);
    }

    @Test
    public void firmwareUpdateSendsTheWholeLastPartialSegment() throws IOException {
        connect();
        // 180 characters per segment: segment 1 holds the last ten
        Utils.app.updateFileData = "ab".repeat(90) + "0123456789";
        table("<FUN=1>");
        assertEquals("<FUN=1>0123456789</FF=1>\r", tick());
    }

    @Test
    public void unansweredHelloIsRetriedWithTheOldTerminatorThenGivesUp() throws IOException {
        // the 3 s hello timeout runs on the wall clock, which the looper does not move
        TableMessenger.helloTimeoutMillis = -1;
        messenger.sendInitialHello();
        idle(2_000);
        assertEquals("<H>\r<H>\r<H>\n<H>\n<H>\n", written());
        assertEquals(Global.ConnectionState.Disconnected, Utils.app.connectionState);
        assertFalse(Utils.app.bluetoothSocket.isConnected());
    }

    @Test
    public void fortyUnansweredSendsDisconnect() throws IOException {
        connect();
        idle(10_000);
        assertEquals(40, written().split("\r", -1).length - 1);
        assertEquals(Global.ConnectionState.Disconnected, Utils.app.connectionState);
        assertFalse(Utils.app.bluetoothSocket.isConnected());
    }

    @Test
    public void framesMayArriveInPiecesWithLineFeedsAndTwoCharacterFramesAreDropped() throws IOException {
        connect();
        assertEquals(1, Utils.app.unansweredCount);
        messenger.readIncomingBytes("\nok\r<Q".getBytes(US_ASCII));
        assertEquals(1, Utils.app.unansweredCount);
        messenger.readIncomingBytes("6\n>\r".getBytes(US_ASCII));
        assertEquals(6, Utils.app.systemStatus);
        assertEquals(0, Utils.app.unansweredCount);
    }

    @Test
    public void usbLinkCarriesTheHandshakeWhenNoBluetoothAddressIsSaved() throws Exception {
        PipedInputStream usb = new PipedInputStream();
        PipedOutputStream usbOut = new PipedOutputStream(usb);
        // the accessory link needs a device: its write goes to a pipe
        Utils.app.messageSender = new MessageSender(main.getSystemService(UsbManager.class)) {
            @Override
            public void write(byte[] bytes) throws IOException {
                usbOut.write(bytes);
            }
        };
        Utils.app.usbConnected = true;
        Utils.app.bluetoothAddress = null;
        toTable = usb;
        connect();
        assertEquals(Global.ConnectionState.Connected, Utils.app.connectionState);
    }
}
