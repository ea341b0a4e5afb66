/*
 * Stand-in for the table's controller (the "brain" in the code), a device that no machine here
 * has. It speaks the table's side of the protocol of app.control.TableMessenger over two byte
 * streams, what the app writes and what the app reads, and answers on its own thread. Each answer
 * is built from the state a table holds (settings groups, position, status, tip records, firmware
 * version) and from what was sent; it answers only what TableMessenger reads, and a message it
 * does not know gets no answer. Frames from the app end with CR or LF; its own end with CR.
 *
 *   <H>                      <SET0<status<session<0<, and counts the connection
 *   <SETI> ... <SETG>        the group's fields, as TableMessenger reads them
 *   <SETI<..< ... <SETT<..<  stored, and echoed as the group is read (SETI with all its fields)
 *   <TR?>  <EE?>             its tip records, then <TRX>; <EX> (it raises no errors)
 *   <?>  <$>  <!>            the status <Qs> (<Q8>line>0> paused), the position (the <@
 *                            heartbeat; <!<x<y< for <!>) and, in a run, the line <PLline>1>
 *   <JOG<dx<dy<              moves by that many steps
 *   <GOTO<dx<dy<dz<          moves (* keeps an axis), then <GOTO> (the move ended)
 *   <FSn>                    keeps n as its session
 *   <SPEC<..<                keeps the cut settings and echoes them
 *   <N<n<..<                 pulls the program to run from line n: <FN=0>, <FN=1>, ... each
 *                            answered by a raw segment, until it has the length the first one
 *                            gave; <FN=count> is past the end, then <FE>, and it runs: each
 *                            status poll moves to the next record's end point; after the last
 *                            it is idle again
 *   <N<-1<..<                resumes a paused run
 *   <P>  <S>                 pause (8) or stop (idle, 1), answered with the status
 */
package table;

import static java.nio.charset.StandardCharsets.US_ASCII;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInTable {
    /** The firmware version: the one the app takes as its minimum (Global.minimumBrainVersion). */
    private static final String FIRMWARE = "5.23";
    private static final String MACHINE_ID = "4207";

    private final PushbackInputStream fromApp;
    private final OutputStream toApp;

    /** Settings groups I, X, Y, Z, A, F, P, T: the fields in the order the app reads them. */
    private final Map<Character, String[]> settings = new HashMap<>();
    private int connections;
    private long session;
    private String[] spec = {};
    /** Position in steps. */
    private long x, y, z;
    /** 1 idle, 3 receiving the program, 6 running, 8 paused by the user. */
    private int status = 1;
    /** Per tip: pierce count, pierce time, cut time. */
    private final long[][] tips = {{12, 34, 56}, {0, 0, 0}};

    // the program: its bytes as pulled, the end point (mm) and M code of each record, the run
    private final ByteArrayOutputStream program = new ByteArrayOutputStream();
    private final List<double[]> records = new ArrayList<>();
    private boolean pulling;
    private int segment, received, length, line;

    public StandInTable(InputStream fromApp, OutputStream toApp) {
        this.fromApp = new PushbackInputStream(fromApp);
        this.toApp = toApp;
        settings.put('I', new String[] {"0", FIRMWARE, MACHINE_ID, "0", "1", "0", "0", "1"});
        settings.put('X', new String[] {"80.0", "0.0125", "1", "97600", "0"});
        settings.put('Y', new String[] {"80.0", "0.0125", "1", "195000", "0", "0"});
        settings.put('Z', new String[] {"400.0", "0.0025", "0", "40000", "0", "0", "0", "50", "60", "0", "2", "3", "0"});
        settings.put('A', new String[] {"40.0", "0.025", "1", "0", "0", "0.0"});
        settings.put('F', new String[] {"100.0", "250.0", "20.0", "0.5", "150.0", "15.0", "0.4"});
        settings.put('P', new String[] {"0", "0", "2", "90", "3", "1000", "120", "600", "300", "60"});
        settings.put('T', new String[] {"0", "0", "0", "0", "0", "0", "0", "0", "0"});
    }

    /** Answers on a thread of its own (a daemon) while the streams last. */
    public void start() {
        Thread thread = new Thread(this::run, "Stand-in table");
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        StringBuilder frame = new StringBuilder();
        try {
            while (true) {
                // A pipe (Robolectric's socket streams are pipes) wakes a waiting reader only once a
                // second when the writer does not flush, and the app does not: so it looks often.
                if (fromApp.available() == 0) {
                    Thread.sleep(2);
                    continue;
                }
                int b = fromApp.read();
                if (b == -1) return;
                try {
                    if (b == '\r' || b == '\n') {
                        if (frame.length() > 0) answer(frame.toString());
                        frame.setLength(0);
                    } else if (pulling && frame.length() == 0 && b != '<') {
                        // a segment of the program: raw bytes, no terminator
                        fromApp.unread(b);
                        readSegment();
                    } else {
                        frame.append((char) b);
                    }
                } catch (RuntimeException unreadable) {
                    // a field that is no number, a program cut short: no answer
                    frame.setLength(0);
                }
            }
        } catch (IOException | InterruptedException closed) {
            // the app closed the link
        }
    }

    private void answer(String message) throws IOException {
        // "<SETX<80.0<1<" gives "", "SETX", "80.0", "1", ""
        String[] f = message.split("<", -1);
        String tag = f.length > 1 ? f[1] : "";
        if (message.equals("<H>")) {
            settings.get('I')[0] = String.valueOf(++connections);
            send("<SET0<" + status + "<" + session + "<0<");
        } else if (tag.matches("SET[IXYZAFPTSG]>") && f.length == 2) {
            send(group(tag.charAt(3)));
        } else if (tag.matches("SET[IXYZAFPT]") && f.length > 3) {
            String[] sent = Arrays.copyOfRange(f, 2, f.length - 1);
            if (tag.equals("SETI")) {
                // machine id, type, size, mode and acceleration; the counter, version and box stay
                String[] held = settings.get('I');
                int[] at = {2, 3, 4, 5, 7};
                for (int i = 0; i < at.length && i < sent.length; i++) held[at[i]] = sent[i];
            } else {
                settings.put(tag.charAt(3), sent);
            }
            send(group(tag.charAt(3)));
        } else if (message.equals("<TR?>")) {
            for (int i = 0; i < tips.length; i++)
                send("<TR" + i + "<" + tips[i][0] + "<" + tips[i][1] + "<" + tips[i][2] + "<");
            send("<TRX>");
        } else if (message.equals("<EE?>")) {
            send("<EX>");
        } else if (message.equals("<?>") || message.equals("<!>") || message.equals("<$>")) {
            step();
            send(statusFrame());
            if (message.equals("<!>")) send("<!<" + x + "<" + y + "<");
            else heartbeat();
            if (status == 6 || status == 8) send("<PL" + line + ">1>");
        } else if (tag.equals("JOG") && f.length > 3) {
            x += steps(f[2]);
            y += steps(f[3]);
        } else if (tag.equals("GOTO") && f.length > 4) {
            x += steps(f[2]);
            y += steps(f[3]);
            z += steps(f[4]);
            send("<GOTO>");
        } else if (tag.matches("FS\\d+>")) {
            session = Long.parseLong(tag.substring(2, tag.length() - 1));
        } else if (tag.equals("SPEC") && f.length > 2) {
            spec = Arrays.copyOfRange(f, 2, f.length - 1);
            send("<SPEC<" + String.join("<", spec) + "<");
        } else if (tag.equals("N") && f.length > 2) {
            int from = Integer.parseInt(f[2]);
            if (from < 0) {
                if (status == 8) status = 6;
            } else {
                program.reset();
                records.clear();
                segment = received = 0;
                line = from;
                pulling = true;
                status = 3;
                send("<FN=0>");
            }
        } else if (message.equals("<P>")) {
            if (status == 6) status = 8;
            send(statusFrame());
        } else if (message.equals("<S>")) {
            status = 1;
            line = 0;
            pulling = false;
            send(statusFrame());
        }
    }

    /** "<Q" and the status; paused, also the line it stands at (and 0). */
    private String statusFrame() {
        return status == 8 ? "<Q8>" + line + ">0>" : "<Q" + status + ">";
    }

    /** A move along one axis in steps; "*" keeps the axis where it is. */
    private static long steps(String field) {
        return field.equals("*") ? 0 : Math.round(Double.parseDouble(field));
    }

    /** A settings group as the app reads it: "<SETX<" and its fields, each closed by "<". */
    private String group(char name) {
        String[] fields;
        if (name == 'S') {
            // program zero x, y, the current line, plasma, arc OK, engraver, mister
            fields = new String[] {"0", "0", String.valueOf(line), "0", "0", "0", "0"};
        } else if (name == 'G') {
            // motors on, limit switches x, y, a, z, surface, position x, y, homed, settings loaded
            fields = new String[] {"1", "0", "0", "0", "0", "0", String.valueOf(x), String.valueOf(y), "1", "1"};
        } else {
            fields = settings.get(name);
        }
        return "<SET" + name + "<" + String.join("<", fields) + "<";
    }

    /** "<@", then little-endian: x, y (int), the status and five sensor readings (short, none here). */
    private void heartbeat() throws IOException {
        ByteBuffer beat = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);
        beat.put((byte) '<').put((byte) '@').putInt((int) x).putInt((int) y).putShort((short) status);
        beat.put(22, (byte) '\r');
        toApp.write(beat.array());
        toApp.flush();
    }

    /**
     * One segment: [total length, 4 bytes, first segment only] [length with itself, 2 bytes]
     * [records]. Once all is there, it says so by asking one past the last and runs the program.
     */
    private void readSegment() throws IOException {
        DataInputStream data = new DataInputStream(fromApp);
        if (segment == 0) {
            length = data.readInt();
            received = 4;
        }
        int size = data.readUnsignedShort();
        byte[] payload = new byte[size - 2];
        data.readFully(payload);
        program.write(payload);
        received += size;
        send("<FN=" + ++segment + ">");
        if (received < length) return;
        pulling = false;
        readRecords(ByteBuffer.wrap(program.toByteArray()));
        send("<FE>");
        status = 6;
    }

    /**
     * The records as app.cutting.Movement writes them: a flag byte (1 G code, 2 X, 4 Y, 8 Z, 16 I,
     * 32 J, 64 M), then those present in the order G code, M, X, Y, Z, I, J; each coordinate a
     * big-endian int and a little-endian short of ten-thousandths.
     */
    private void readRecords(ByteBuffer bytes) {
        double endX = 0, endY = 0;
        while (bytes.hasRemaining()) {
            int flags = bytes.get();
            int m = 0;
            if ((flags & 1) != 0) bytes.get();
            if ((flags & 64) != 0) m = bytes.get();
            if ((flags & 2) != 0) endX = coordinate(bytes);
            if ((flags & 4) != 0) endY = coordinate(bytes);
            for (int flag = 8; flag <= 32; flag <<= 1) {
                if ((flags & flag) != 0) coordinate(bytes);
            }
            records.add(new double[] {endX, endY, m});
        }
    }

    private static double coordinate(ByteBuffer bytes) {
        int whole = bytes.order(ByteOrder.BIG_ENDIAN).getInt();
        return whole + bytes.order(ByteOrder.LITTLE_ENDIAN).getShort() / 10000.0;
    }

    /** While running, each status poll moves to the next record; an M3 (torch on) is a pierce. */
    private void step() {
        if (status != 6) return;
        if (++line >= records.size()) {
            status = 1;
            line = 0;
            return;
        }
        double[] record = records.get(line);
        x = Math.round(record[0] * Float.parseFloat(settings.get('X')[0]));
        y = Math.round(record[1] * Float.parseFloat(settings.get('Y')[0]));
        if (record[2] == 3) tips[0][0]++;
    }

    private void send(String frame) throws IOException {
        toApp.write((frame + "\r").getBytes(US_ASCII));
        toApp.flush();
    }
}
