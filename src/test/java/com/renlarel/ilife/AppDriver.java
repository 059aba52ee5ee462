package com.renlarel.ilife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Runs the app as its host would under Robolectric: starts the manifest's launcher intent, then
 * lets time pass on the main looper (and in real time, for the network), starting each activity
 * and service that the app asks for. Each screen reached is printed.
 */
public final class AppDriver {

    public Activity current;
    public final List<Activity> screens = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    private final boolean print;

    public AppDriver(boolean print) {
        this.print = print;
    }

    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Lets time pass until the condition holds, starting what the app asks for; false on timeout. */
    public boolean runUntil(Predicate<AppDriver> done, long realMillis) throws Exception {
        long end = System.currentTimeMillis() + realMillis;
        while (!done.test(this)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else if (current.isFinishing() && stack.size() > 1) {
                Activity finished = current;
                stack.remove(stack.size() - 1).pause().stop().destroy();
                ActivityController<? extends Activity> previous = stack.get(stack.size() - 1).restart();
                try {
                    // a screen started for a result hands it back, as on a device
                    shadowOf(previous.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                }
                current = previous.resume().get();
                if (print) {
                    System.out.println("back to: " + current.getClass().getName());
                }
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class);
                services.add(Robolectric.buildService(cls, service).create().startCommand(0, 1).get());
            }
        }
        return true;
    }

    public boolean runUntilScreen(Class<? extends Activity> screen, long realMillis) throws Exception {
        return runUntil(d -> screen.isInstance(d.current) && !d.current.isFinishing(), realMillis);
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
            if (previous.get().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            } else {
                previous.pause().stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        current = controller.get();
        screens.add(current);
        if (print) {
            System.out.println("screen: " + cls.getName());
        }
        return current;
    }

    /** Clicks the view with the id on the current screen, then lets the app run a moment. */
    public void click(int id) throws Exception {
        current.findViewById(id).performClick();
        runUntil(d -> false, 300);
    }

    public void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    /** The dialog on screen that holds the view with the id (not a loading dialog shown meanwhile). */
    public Dialog dialogWith(int id) throws Exception {
        Dialog[] found = new Dialog[1];
        runUntil(d -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        }, 10000);
        if (found[0] == null) {
            throw new AssertionError("no dialog on screen holds view " + id);
        }
        return found[0];
    }

    /** The last SMS code the backend sent to the phone, waiting for it to arrive. */
    public String smsCode(Backend backend, String phone) throws Exception {
        List<String> codes = smsCodes(backend, phone, 1);
        return codes.get(codes.size() - 1);
    }

    /** The n-th SMS code (from 1) the backend sent to the phone, waiting for it to arrive. */
    public String smsCode(Backend backend, String phone, int n) throws Exception {
        return smsCodes(backend, phone, n).get(n - 1);
    }

    private List<String> smsCodes(Backend backend, String phone, int atLeast) throws Exception {
        List<String> codes = new ArrayList<>();
        runUntil(d -> {
            codes.clear();
            for (String line : backend.smsSent()) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile(" to " + phone + ": .*?(\\d{6})").matcher(line);
                if (m.find()) {
                    codes.add(m.group(1));
                }
            }
            return codes.size() >= atLeast;
        }, 10000);
        if (codes.size() < atLeast) {
            throw new AssertionError("no SMS code " + atLeast + " to " + phone);
        }
        return codes;
    }

    /**
     * Signs in from the main screen as a user does: My tab, the profile row, the SMS login page,
     * the code from the backend's SMS log; back on the main screen when signed in.
     */
    public void signIn(Backend backend, String phone) throws Exception {
        click(R.id.radio_my);
        click(R.id.rl_info);
        type(R.id.et_login_sms_phone, phone);
        click(R.id.tv_login_sms_send);
        type(R.id.et_login_sms_code, smsCode(backend, phone));
        click(R.id.btn_login_sms_send);
        runUntilScreen(com.renlarel.ilife.activity.base.MainActivity.class, 10000);
    }

    /** The activity's name, its title-bar text and the texts a user sees on it. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
