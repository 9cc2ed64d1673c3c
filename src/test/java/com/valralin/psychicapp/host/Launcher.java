/*
 * Runs as a Robolectric test so the app gets an Android environment. main drives this class
 * through JUnit, startBackend brings the backend up before the single test, and run launches a
 * Host. run then loops: it reads one command per line from standard input, passes it to the
 * matching Host method, and prints the screen again. A command that throws prints its message
 * after "!!" and leaves the screen unprinted.
 */
package com.valralin.psychicapp.host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.ReadingServiceStandIn;

/**
 * The start command's host: starts the backend stand-in, launches the app under Robolectric as
 * Android launches it, prints each screen it lands on, and reads the user's actions from
 * standard input, one a line (type "help").
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final String HELP = String.join("\n",
            "  type <id> <text>      type into a field (<id> may be a path: address_layout/et_email)",
            "  click <id or text>    tap a view",
            "  click <id> in <row>   tap a view in the list row that reads <row>",
            "  drawer                open the navigation drawer",
            "  menu <title>          pick a drawer entry",
            "  select <id> <n>       pick entry n of a spinner",
            "  scroll <id> <n>       scroll a list to its row n",
            "  back                  press Back",
            "  wait <seconds>        let time pass (polls, countdowns)",
            "  push <key=value>...   deliver an FCM data message (Type=..., CustId=..., twi_body=...)",
            "  onesignal <k=v>...    a OneSignal notification arrives; open <k=v>... taps one",
            "  home                  leave the app for the home screen",
            "  notification          tap the newest notification the app posted",
            "  launch                open the app again from the launcher",
            "  show                  print the screen again",
            "  quit");

    /**
     * Going through JUnitCore lets the Robolectric runner set up the environment. The exit code is
     * 0 only when the run succeeded, and each failure's trace goes to standard error.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startBackend() {
        ReadingServiceStandIn.start();
    }

    @Test
    public void run() throws Exception {
        Host host = new Host().launch();
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // A null line, meaning end of input, ends the loop and the test just as "quit" does.
        for (String line; (line = prompt(in)) != null; ) {
            // Splitting into at most three words keeps the text of "type" whole: "type et_name
            // Jane Smith" gives ["type", "et_name", "Jane Smith"]. A blank line trims to "", which
            // gives [""], so it reaches the empty case.
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "": continue;
                    case "quit": return;
                    case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "click":
                        // substring(6) drops "click ", and the split happens at the first " in "
                        // only. So "click btn_reply in Jane Doe" taps btn_reply in the row reading
                        // "Jane Doe". A bare "click" throws here, and the catch below reports it.
                        String[] target = line.trim().substring(6).split(" in ", 2);
                        if (target.length == 2) host.clickIn(target[0], target[1]);
                        else host.click(target[0]);
                        break;
                    case "drawer": host.openDrawer(); break;
                    // Taking the rest of the line lets a drawer title hold spaces.
                    case "menu": host.menu(line.trim().substring(5)); break;
                    case "select": host.select(words[1], Integer.parseInt(words[2])); break;
                    case "scroll": host.scroll(words[1], Integer.parseInt(words[2])); break;
                    case "back": host.back(); break;
                    case "wait": host.advance(Duration.ofSeconds(Long.parseLong(words[1]))); break;
                    // Each offset is the length of the command word plus one space: 5 for "push "
                    // and "open ", 10 for "onesignal ".
                    case "push": host.push(pairs(line.trim().substring(5))); break;
                    case "onesignal": host.oneSignal(pairs(line.trim().substring(10))); break;
                    case "open": host.openOneSignal(pairs(line.trim().substring(5))); break;
                    case "home": host.home(); break;
                    case "notification": host.tapNotification(); break;
                    case "launch": host.launch(); break;
                    case "show": break;
                    // An unknown word prints the help and skips reprinting the screen.
                    default: System.out.println(HELP); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("!! " + e.getMessage());
                continue;
            }
            System.out.print(host.screen());
        }
    }

    /**
     * The prompt has no newline, so it is flushed to show before reading blocks.
     */
    private static String prompt(BufferedReader in) throws Exception {
        System.out.print("> ");
        System.out.flush();
        return in.readLine();
    }

    private static Map<String, String> pairs(String text) {
        Map<String, String> data = new LinkedHashMap<>();
        // The split happens only at whitespace followed by "word=", so values may hold spaces.
        // "twi_body=hi there CustId=7" gives twi_body "hi there" and CustId "7". Splitting at the
        // first '=' lets a value contain '='. A pair with no '=' maps to "". For a repeated key,
        // the later value wins.
        for (String pair : text.split("\\s+(?=\\w+=)")) {
            String[] kv = pair.split("=", 2);
            data.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return data;
    }
}
