// Stands in for the massage chair device (the BLE peripheral the app drives through com.clj.fastble).
// It advertises with a name and address, takes the command frames the app writes (checksummed, 7B A0..AF heads),
// keeps the state they set, and answers on the notify characteristic with the frames ble/BleHelper parses:
// a reply per command (7BB001, 7BBF01, 7BB901, 7BBE06, 7BB7.., 7BB4.., 7BB610..), then status frames:
// 7BB1 + 7BB2 while on (every second), 7BB3 while off (every 5 s), and during a health check 7BBD06/7BBA06/7BBB06,
// plus 7BB804 while a fault is set. It runs on the main looper, like the callbacks.
//
// Settings (system properties, read at first use and by reset()):
//   chair.name     advertised name                 (default "628X-Chair")
//   chair.address  advertised MAC address           (default "C0:62:8A:00:00:01")
//   chair.serial   serial number answered to 7BA600 (default "628X0000001")
//   chair.version  central version answered to 7BA200 (default "EC628X6_V1.0"; EC628X6 enables DIY and heat levels)
//   chair.fault    fault code 1..32 to report, 0 = none (default 0)
// Program codes (the app sends what the backend's program list holds):
//   7BA003 + code 08..1C runs fixed program index1 = code - 7 (1..21);
//   7BAF + length + data runs combined program index2 = first data byte (1..40), else answers AA;
//   7BA903 + code + flag runs the intelligent program (index1 22); 06, 07 and 68 run intelligent massage (index1 23);
//   7BA710 + slot + 4 frames runs DIY program index2 = 30 + slot.
package chair;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public class ChairStandIn {

    /** GATT UUIDs of the chair (the app's Constants.ZXUUIDS: service, write, notify). */
    public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

    /** Receives the chair's frames as upper-case hex, one frame per call, and hears when the chair drops the link. */
    public interface FrameSink {
        void onFrame(String hex);

        void onLinkLost();
    }

    private static final int DEFAULT_MINUTES = 15;
    /** Frames are due at once (in order, on the main looper), ahead of the app's resend timer. */
    private static final int REPLY_DELAY = 0;

    private static ChairStandIn instance;

    private String name;
    private String address;
    private String serial;
    private String version;
    private int fault;
    private Random random;

    private FrameSink sink;
    private Handler handler;
    private final Runnable tick = this::tick;
    private int tickCount;

    // Power and program.
    private boolean power;
    private boolean pause;
    private int resetSeconds;      // returning to the rest position after a power-off
    private int index1;            // fixed (1..21), intelligent program (22), intelligent massage (23)
    private int index2;            // combined (1..40), DIY (31..40)
    private boolean manual;        // skills chosen by hand (advanced massage)
    private int secondsLeft;
    private int runSeconds;
    private int factorySeconds;

    // Body detection: 0 none, 1 body scan, 2 done, 3 shoulder position, 4 sitting error.
    private int body;
    private int bodySeconds;
    // Health check: 0 none, 1 running, 2 done.
    private boolean checkWanted;
    private int check;
    private int checkSeconds;
    private int checkPoint;
    private int heartRate;

    // Manual skills and settings.
    private boolean knead, tap, clap, roll, shiatsu, swedish;
    private int range;             // 0 none, 1 spot, 2 range, 3 full back
    private int width, acupoint, fourD, kneadSpeed, tapSpeed, inflation;
    private boolean gasShoulder, gasWaist, gasArm, gasLeg, gasFull;
    private boolean footRoller, neck4D, waistRolling, kneeCare, warmBack;
    private int legHot;            // 0 off, 1..3 (a plain on/off on other versions)
    private boolean antiPinch;

    // Seat and light.
    private int posture;           // 0 none, 1 storage, 2 zero gravity, 3 expand
    private int backAngle, legAngle;
    private int motion;            // a seat code moving until the next status, 0 none
    private boolean led;
    private int ledIndex;
    private boolean voiceWoman = true;
    private int voicePrompt;       // what the user asked the chair by voice (VOICE_* bits)

    // Wi-Fi setup.
    private boolean wifiOk;
    private ByteArrayOutputStream wifiData = new ByteArrayOutputStream();
    private int wifiNameLength, wifiPasswordLength;

    public static synchronized ChairStandIn get() {
        if (instance == null) {
            instance = new ChairStandIn();
        }
        return instance;
    }

    /** A fresh chair (settings read again, state cleared); the open link, if any, is dropped and its holder told. */
    public static synchronized ChairStandIn reset() {
        if (instance != null) {
            FrameSink holder = instance.sink;
            instance.disconnect();
            if (holder != null) {
                holder.onLinkLost();
            }
        }
        instance = new ChairStandIn();
        return instance;
    }

    private ChairStandIn() {
        name = System.getProperty("chair.name", "628X-Chair");
        address = System.getProperty("chair.address", "C0:62:8A:00:00:01").toUpperCase();
        serial = System.getProperty("chair.serial", "628X0000001");
        version = System.getProperty("chair.version", "EC628X6_V1.0");
        fault = Integer.parseInt(System.getProperty("chair.fault", "0"));
        random = new Random(serial.hashCode());
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** A connected chair stops advertising. */
    public boolean isAdvertising() {
        return sink == null;
    }

    public boolean isConnected() {
        return sink != null;
    }

    /** Reports fault code 1..32 (0 clears it) in 7BB804 frames. */
    public void setFault(int code) {
        fault = code;
    }

    /** The leg anti-pinch guard trips (true) until 86 releases it. */
    public void setAntiPinch(boolean tripped) {
        antiPinch = tripped;
    }

    /** The user sits badly: a running body scan reports a sitting error until 66 scans again or 6C gives up. */
    public void setSittingError() {
        if (body == 1 || body == 3) {
            body = 4;
        }
    }

    public static final int VOICE_DATA_QUERY = 1, VOICE_HELP = 2, VOICE_SEAT = 4, VOICE_LIGHT = 8, VOICE_XIAOJIA = 16;

    /** The user speaks to the chair: the prompts asked for (VOICE_* bits) stand in the status until cleared (0). */
    public void setVoicePrompt(int prompts) {
        voicePrompt = prompts;
    }

    /** The user presses pause (or resume) on the chair's hand controller. */
    public void pressPause() {
        pause = power && !pause;
    }

    public void connect(FrameSink frameSink) {
        sink = frameSink;
        handler().removeCallbacks(tick);
        handler().postDelayed(tick, 1000);
    }

    public void disconnect() {
        sink = null;
        handler().removeCallbacksAndMessages(null);
    }

    /** One frame written by the app. */
    public void receive(byte[] f) {
        if (f.length < 4 || (f[0] & 0xFF) != 0x7B || !checksumOk(f)) {
            return;
        }
        int head = f[1] & 0xFF;
        switch (head) {
            case 0xA0: // 7BA003 command [argument] padding
                if (f.length >= 7) {
                    String answer = command(f[3] & 0xFF, f[4] & 0xFF);
                    reply(0xB0, 0x01, answer == null ? 0xFF : f[3] & 0xFF);
                }
                break;
            case 0xA1: // Wi-Fi packet: length, packet number (01.. or Fn for the last), data
                if (f.length >= 6) {
                    reply(0xB0, 0x01, wifiPacket(f));
                }
                break;
            case 0xAF: { // combined program: length, program number, ...
                int length = f[2] & 0xFF;
                int first = length > 0 && f.length > 4 ? f[3] & 0xFF : 0;
                boolean ok = first >= 1 && first <= 40 && !antiPinch;
                if (ok) {
                    startProgram(0, first);
                }
                reply(0xBF, 0x01, ok ? first : 0xAA);
                break;
            }
            case 0xA9: // intelligent program: code, flag
                if (antiPinch) {
                    reply(0xB9, 0x01, 0xAA);
                } else {
                    startProgram(22, 0);
                    reply(0xB9, 0x01, f[3] & 0xFF);
                }
                break;
            case 0xAA: // user's basic heart rate
                heartRate = f[3] & 0xFF;
                reply(0xBE, 0x06, 0x66);
                break;
            case 0xA7: // DIY: 10, slot, frame tag (01, 02, 03, F4), settings
                if (f.length >= 6) {
                    int tag = f[4] & 0xFF;
                    reply(0xB7, 0x10, 0xF0 | (tag & 0x0F));
                    if (tag == 0xF4) {
                        startProgram(0, 30 + Math.max(1, Math.min(f[3] & 0xFF, 10)));
                    }
                }
                break;
            case 0xA2: // central version
                send(text(0xB4, version));
                break;
            case 0xA6: // serial number
                send(text(0xB6, serial));
                break;
            default:   // 7BA300: keep-alive / clear, nothing to answer
                return;
        }
        status();
    }

    /** Applies a 7BA003 code; returns null for a code the chair refuses. */
    private String command(int code, int arg) {
        boolean massage = code == 0x02 || (code >= 0x1D && code <= 0x32) || (code >= 0x43 && code <= 0x4F)
                || code == 0x56 || code == 0x57 || code == 0x5B || code == 0x5C || code == 0x62 || code == 0x63
                || (code >= 0x6E && code <= 0x73);
        if (massage && (!power || antiPinch) && code != 0x02) {
            return null;
        }
        switch (code) {
            case 0x01:
                powerOn();
                break;
            case 0x02:
                if (!power) {
                    return null;
                }
                pause = !pause;
                break;
            case 0x04:
                powerOff();
                break;
            case 0x80:
                stopAll();
                break;
            case 0x06:
            case 0x68:
                startProgram(23, 0);
                checkWanted = true;
                if (body == 2) {
                    bodyDone();
                }
                break;
            case 0x07:
                startProgram(23, 0);
                break;
            case 0x50:
            case 0x7D:
            case 0xE2:
                break;
            case 0x65: // shoulder position confirmed
            case 0x6C: // detection given up
                if (body == 3 || body == 1 || body == 4) {
                    bodyDone();
                }
                break;
            case 0x66: // shoulder position again
                if (index1 != 0 || index2 != 0) {
                    body = 3;
                    bodySeconds = 0;
                }
                break;
            case 0x6D: // leave the scan
                check = 0;
                checkWanted = false;
                checkPoint = 0;
                break;
            case 0x86:
                antiPinch = false;
                break;
            case 0x74:
            case 0x76:
                voiceWoman = code == 0x74;
                break;
            case 0x7C:
                wifiOk = false;
                wifiData = new ByteArrayOutputStream();
                break;
            case 0xE0:
            case 0xE1:
                powerOn();
                factorySeconds = code == 0xE0 ? 20 : 10;
                break;
            // Manual skills: switch the running program to advanced massage.
            case 0x2A: roll = manual() && !roll; break;
            case 0x2B: knead = manual() && !knead; break;
            case 0x2C: clap = manual() && !clap; break;
            case 0x2D: shiatsu = manual() && !shiatsu; break;
            case 0x2E: tap = manual() && !tap; break;
            case 0x2F: swedish = manual() && !swedish; break;
            case 0x22: range = manual() && range != 1 ? 1 : 0; break;
            case 0x23: range = manual() && range != 2 ? 2 : 0; break;
            case 0x30: range = manual() && range != 3 ? 3 : 0; break;
            case 0x24: width = Math.max(0, width - 1); break;
            case 0x25: width = Math.min(3, width + 1); break;
            case 0x26: acupoint = Math.max(0, acupoint - 1); motion = code; break;
            case 0x27: acupoint = Math.min(63, acupoint + 1); motion = code; break;
            case 0x1D: case 0x43: fourD = Math.min(arg, 7); break;
            case 0x1E: case 0x44: kneadSpeed = Math.min(arg, 7); break;
            case 0x32: case 0x45: tapSpeed = Math.min(arg, 7); break;
            case 0x46: inflation = Math.min(arg, 7); break;
            case 0x48: gasShoulder = manual() && !gasShoulder; break;
            case 0x49: gasWaist = manual() && !gasWaist; break;
            case 0x4A: gasArm = manual() && !gasArm; break;
            case 0x4B: gasLeg = manual() && !gasLeg; break;
            case 0x4F: gasFull = manual() && !gasFull; break;
            case 0x4E: case 0x5C: footRoller = manual() && !footRoller; break;
            case 0x56: neck4D = manual() && !neck4D; break;
            case 0x57: waistRolling = manual() && !waistRolling; break;
            case 0x62: kneeCare = manual() && !kneeCare; break;
            case 0x5B: warmBack = !warmBack; break;
            case 0x63:
                legHot = isX6() ? Math.min(arg, 3) : (legHot == 0 ? 1 : 0);
                break;
            // Seat: held motions and the three postures.
            case 0x33: backAngle = Math.min(15, backAngle + 1); motion = code; posture = 0; break;
            case 0x34: backAngle = Math.max(0, backAngle - 1); motion = code; posture = 0; break;
            case 0x35: legAngle = Math.min(15, legAngle + 1); motion = code; posture = 0; break;
            case 0x36: legAngle = Math.max(0, legAngle - 1); motion = code; posture = 0; break;
            case 0x37: case 0x38: case 0x39: case 0x3A: motion = code; posture = 0; break;
            case 0x3B: setPosture(posture == 1 ? 0 : 1, 0, 0); break;
            case 0x3C: setPosture(posture == 2 ? 0 : 2, 12, 10); break;
            case 0x3D: setPosture(posture == 3 ? 0 : 3, 15, 15); break;
            // Light.
            case 0x5D: led = !led; break;
            case 0x58: setLed(1); break;
            case 0x61: setLed(2); break;
            case 0x59: setLed(3); break;
            case 0x5E: setLed(4); break;
            case 0x5A: setLed(5); break;
            case 0x60: setLed(6); break;
            case 0x5F: setLed(7); break;
            default:
                if (code >= 0x6E && code <= 0x73) {   // time 5..30 minutes
                    if (index1 == 0 && index2 == 0 && !manual) {
                        return null;
                    }
                    secondsLeft = (code - 0x6D) * 5 * 60;
                } else if (code >= 0x08 && code <= 0x1C) { // fixed program
                    startProgram(code - 7, 0);
                } else {
                    return null;
                }
        }
        return "";
    }

    private boolean isX6() {
        return version.contains("EC628X6");
    }

    private void powerOn() {
        if (!power) {
            power = true;
            pause = false;
            resetSeconds = 0;
        }
    }

    private void powerOff() {
        if (power && (index1 != 0 || index2 != 0 || manual)) {
            resetSeconds = 3;
        }
        stopAll();
        power = false;
        pause = false;
        led = false;
        posture = 0;
        factorySeconds = 0;
    }

    private void stopAll() {
        index1 = 0;
        index2 = 0;
        manual = false;
        secondsLeft = 0;
        body = 0;
        check = 0;
        checkWanted = false;
        checkPoint = 0;
        knead = tap = clap = roll = shiatsu = swedish = false;
        gasShoulder = gasWaist = gasArm = gasLeg = gasFull = false;
        footRoller = neck4D = waistRolling = kneeCare = warmBack = false;
        range = 0;
        legHot = 0;
    }

    /** Starts a preset program; a user already measured by the running program is not scanned again. */
    private void startProgram(int fixed, int combined) {
        boolean seated = (index1 != 0 || index2 != 0) && body == 2;
        powerOn();
        stopAll();
        index1 = fixed;
        index2 = combined;
        pause = false;
        secondsLeft = DEFAULT_MINUTES * 60;
        body = seated ? 2 : 1;
        bodySeconds = 0;
    }

    /** A manual skill stops any preset program; returns true so the skill toggles. */
    private boolean manual() {
        if (!manual) {
            boolean keepTime = index1 == 0 && index2 == 0 && secondsLeft > 0;
            index1 = 0;
            index2 = 0;
            body = 0;
            check = 0;
            checkWanted = false;
            manual = true;
            pause = false;
            if (!keepTime) {
                secondsLeft = DEFAULT_MINUTES * 60;
            }
        }
        return true;
    }

    private void setPosture(int p, int back, int leg) {
        posture = p;
        if (p != 0) {
            backAngle = back;
            legAngle = leg;
        }
    }

    private void setLed(int index) {
        led = true;
        ledIndex = index;
    }

    /** Ends the scan; a wanted health check starts first, its flag going out a status before the scan's end. */
    private void bodyDone() {
        if (checkWanted) {
            checkWanted = false;
            check = 1;
            checkSeconds = 0;
        } else {
            body = 2;
        }
    }

    /** Takes one Wi-Fi packet; returns the acknowledgement code F1..F5. */
    private int wifiPacket(byte[] f) {
        int number = f[3] & 0xFF;
        int data = 4;
        if (number == 0x01 || number == 0xF1) {
            wifiData = new ByteArrayOutputStream();
            wifiNameLength = f[4] & 0xFF;
            wifiPasswordLength = f.length > 5 ? f[5] & 0xFF : 0;
            data = 7;
        }
        if (data < f.length - 1) {
            wifiData.write(f, data, f.length - 1 - data);
        }
        if ((number & 0xF0) == 0xF0) {
            byte[] all = wifiData.toByteArray();
            boolean complete = all.length == wifiNameLength + wifiPasswordLength;
            // The chair joins the network it was given: a name, and an open network or a WPA key (8..63).
            wifiOk = complete && wifiNameLength > 0
                    && (wifiPasswordLength == 0 || (wifiPasswordLength >= 8 && wifiPasswordLength <= 63));
        }
        return 0xF0 | (number & 0x0F);
    }

    private void tick() {
        tickCount++;
        boolean resetting = resetSeconds > 0;
        if (resetting) {
            resetSeconds--;
        }
        if (power && !pause) {
            runProgram();
        }
        if (power || tickCount % 5 == 0 || resetting) {
            status();
        }
        motion = 0;
        if (sink != null) {
            handler().postDelayed(tick, 1000);
        }
    }

    private void runProgram() {
        if (factorySeconds > 0 && --factorySeconds == 0) {
            stopAll();
        }
        if (index1 == 0 && index2 == 0 && !manual) {
            return;
        }
        runSeconds++;
        if (body == 1 && ++bodySeconds >= 3) {
            body = 3;
            bodySeconds = 0;
        } else if (body == 3 && ++bodySeconds >= 10) {
            bodyDone();
        }
        if (check == 1) {
            body = 2;
            checkSeconds++;
            int[] points = {1, 2, 5, 6};
            int step = checkSeconds / 3;
            if (step < points.length) {
                checkPoint = points[step];
            } else {
                check = 2;
                checkPoint = 0;
            }
        }
        if (--secondsLeft <= 0) {
            powerOff();
        }
    }

    /** The status frames for the present state. */
    private void status() {
        if (!power) {
            int b6 = (wifiOk ? 0x03 : 0) | (resetSeconds > 0 ? 0 : 0x04) | 0x08;
            b6 |= (voicePrompt & VOICE_HELP) != 0 ? 0x10 : 0;
            int b7 = (voiceWoman ? 0x08 : 0) | ((voicePrompt & VOICE_SEAT) != 0 ? 0x01 : 0)
                    | ((voicePrompt & VOICE_LIGHT) != 0 ? 0x02 : 0) | ((voicePrompt & VOICE_XIAOJIA) != 0 ? 0x04 : 0);
            send(frame(0xB3, 0x05, 0, 0, 0, b6, b7));
        } else {
            send(head1());
            send(head2());
            if (check == 1) {
                send(frame(0xBD, 0x06, 0x01));
                int pulse = (heartRate > 0 ? heartRate : 72) + random.nextInt(7) - 3;
                send(frame(0xBA, 0x06, 95 + random.nextInt(5), pulse));
                send(frame(0xBB, 0x06, 20 + random.nextInt(40)));
            }
        }
        if (fault >= 1 && fault <= 32) {
            int[] b = new int[4];
            b[(fault - 1) / 8] = 1 << ((fault - 1) % 8);
            send(frame(0xB8, 0x04, b[0], b[1], b[2], b[3]));
        }
    }

    private byte[] head1() {
        int[] b = new int[16];                     // bytes 3..18
        b[0] = (power ? 1 : 0) | (pause ? 2 : 0) | (antiPinch ? 0x30 : 0);
        int gas = (gasShoulder ? 0x01 : 0) | (gasArm ? 0x02 : 0) | (gasWaist ? 0x0C : 0) | (gasLeg ? 0x30 : 0)
                | (gasFull ? 0x3F : 0);
        boolean testing = factorySeconds > 0;
        b[3] = testing ? 0x3F : gas;                                       // byte 6
        b[4] = (range == 1 ? 0x04 : 0) | (range == 2 ? 0x08 : 0);          // byte 7
        b[6] = inflation;                                                  // byte 9
        b[7] = fourD;                                                      // byte 10
        b[8] = tapSpeed | (kneeCare ? 0x10 : 0) | 0x20;                    // byte 11: mode "massage"
        int heat = isX6() ? (legHot << 4) | (legHot << 6) : (legHot > 0 ? 0x10 : 0);
        b[9] = kneadSpeed | heat;                                          // byte 12
        int bodyCode = body == 1 ? 0x01 : body == 2 ? 0x02 : body == 3 ? 0x04 : body == 4 ? 0x08 : 0;
        b[10] = bodyCode | (footRoller ? 0x20 : 0);                        // byte 13
        b[11] = (warmBack ? 0x01 : 0) | (footRoller ? 0x02 : 0) | (gasShoulder || gasFull ? 0x04 : 0)
                | (gasWaist || gasFull ? 0x08 : 0) | (gasArm || gasFull ? 0x10 : 0) | (gasLeg || gasFull ? 0x20 : 0);
        b[12] = (knead || testing ? 0x02 : 0) | (tap || testing ? 0x08 : 0) | (clap ? 0x20 : 0);  // byte 15
        b[13] = (clap ? 0x01 : 0) | (shiatsu ? 0x02 : 0) | (roll ? 0x08 : 0) | (swedish ? 0x10 : 0); // byte 16
        int minutes = runSeconds / 60;
        b[14] = minutes & 0xFF;                                            // byte 17: motor time, low
        b[15] = (minutes >> 8) & 0xFF;                                     // byte 18: motor time, high
        return frame(0xB1, 0x10, b);
    }

    private byte[] head2() {
        int[] b = new int[16];                     // bytes 3..18
        b[0] = index1 & 31;
        b[1] = (led ? 1 : 0) | (ledIndex << 1) | (backAngle << 4);           // byte 4
        b[2] = index2;                                                       // byte 5
        int m = motion;
        b[3] = (m == 0x34 ? 1 : 0) | (m == 0x33 ? 2 : 0) | (m == 0x35 ? 4 : 0) | (m == 0x36 ? 8 : 0)
                | (m == 0x38 ? 0x10 : 0) | (m == 0x37 ? 0x20 : 0);           // byte 6
        b[4] = (m == 0x3A ? 1 : 0) | (m == 0x39 ? 2 : 0) | (posture == 1 ? 0x04 : 0) | (posture == 2 ? 0x08 : 0)
                | (posture == 3 ? 0x10 : 0) | (m == 0x26 ? 0x20 : 0);        // byte 7
        b[5] = (m == 0x27 ? 1 : 0) | (voiceWoman ? 2 : 0);                   // byte 8
        b[6] = legAngle << 4;                                                // byte 9
        b[8] = (neck4D ? 0x02 : 0) | (waistRolling ? 0x04 : 0)              // byte 11, voice: seat, light
                | ((voicePrompt & VOICE_SEAT) != 0 ? 0x08 : 0) | ((voicePrompt & VOICE_LIGHT) != 0 ? 0x10 : 0);
        b[9] = width << 4;                                                   // byte 12
        b[10] = acupoint;                                                    // byte 13
        b[11] = (range == 3 ? 0x10 : 0) | (check == 1 ? 0x40 : 0) | (check == 2 ? 0x80 : 0) // byte 14, voice: query, help
                | (voicePrompt & (VOICE_DATA_QUERY | VOICE_HELP));
        b[12] = (wifiOk ? 0x0C : 0) | (check == 1 ? 0xC0 : 0)                // byte 15: Wi-Fi, check, sheet
                | ((voicePrompt & VOICE_XIAOJIA) != 0 ? 0x10 : 0);           // and voice: "Xiaojia"
        b[13] = checkPoint == 0 ? 0 : checkPoint | (checkResult(checkPoint) << 4); // byte 16
        int left = Math.max(secondsLeft, 0);
        b[14] = Math.min(left / 60, 63);                                     // byte 17: minutes left
        b[15] = left % 60;                                                   // byte 18: seconds left
        return frame(0xB2, 0x10, b);
    }

    /** The ache found at a body part (0..3), from the chair's pressure sensing. */
    private int checkResult(int point) {
        return (serial.hashCode() >>> (point * 2) & 3);
    }

    private static byte[] text(int head, String value) {
        byte[] chars = value.getBytes(StandardCharsets.US_ASCII);
        int[] b = new int[chars.length];
        for (int i = 0; i < chars.length; i++) {
            b[i] = chars[i];
        }
        return head == 0xB6 ? frame(0xB6, 0x10, b) : frame(head, chars.length, b);
    }

    private static byte[] frame(int head, int second, int... data) {
        byte[] f = new byte[data.length + 4];
        f[0] = 0x7B;
        f[1] = (byte) head;
        f[2] = (byte) second;
        for (int i = 0; i < data.length; i++) {
            f[3 + i] = (byte) data[i];
        }
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) {
            sum += f[i] & 0xFF;
        }
        f[f.length - 1] = (byte) sum;
        return f;
    }

    private void reply(int head, int second, int code) {
        send(frame(head, second, code));
    }

    private static boolean checksumOk(byte[] f) {
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) {
            sum += f[i] & 0xFF;
        }
        return (sum & 0xFF) == (f[f.length - 1] & 0xFF);
    }

    private void send(byte[] f) {
        StringBuilder hex = new StringBuilder();
        for (byte b : f) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        final String frame = hex.toString();
        handler().postDelayed(() -> {
            if (sink != null) {
                sink.onFrame(frame);
            }
        }, REPLY_DELAY);
    }

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
