/*
 * Drives the app from typed commands on top of Robolectric. The test method launches the launcher
 * activity, then reads each line from standard input, echoes it and dispatches it through
 * run(words, byText). After each command, settle moves the main looper on and print shows the top
 * screen. settle also acts as the activity manager: it pushes each activity the app starts onto
 * the stack through launch, and pops finished ones while handing their result to the caller. The
 * stack, the toast count and the noted dialog texts are shared across these steps. print must
 * follow settle so that prompts noted while settling are printed once and then cleared.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Not a test (surefire skips the name): the host's part of the phone for {@link AppHost}. It launches the launcher
 * activity, keeps started activities as a stack (results go back to the one that asked, with its request code),
 * plays every video URL, and runs the typed commands: tap, type, row, hold, back, start, shot, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    /**
     * Group 1 takes a double-quoted run without its quotes and group 2 takes any other run of
     * non-spaces, so tap "Log in" now splits into tap, Log in and now.
     */
    private static final Pattern COMMAND = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    /** One activity on the stack and the one that started it, with the request code it used. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        /**
         * Null for the launcher entry, which has nobody to hand a result to.
         */
        Activity caller;
        /**
         * -1 for the launcher entry; settle delivers a result only for codes of 0 or more.
         */
        int requestCode;
    }

    /**
     * Kept bottom to top: the last entry is the activity that top() returns and the one that is
     * resumed, while the entries below it are stopped.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Counts how many of the application's shown toasts print has already reported, so that each
     * toast prints once.
     */
    private int toastsSeen;
    /** The texts of the dialog on top as last noted, and those noted since the last print. */
    private String dialogTexts = "";
    private final List<String> dialogsNoted = new ArrayList<>();
    /**
     * The drawing target is reused by drawFrame and made again only when the root's size changes.
     */
    private Bitmap frame;

    /**
     * The whole session is one test method so that the Robolectric runner supplies the app, its
     * resources and the main looper; AppHost turns the test's result into the exit code.
     */
    @Test
    public void run() throws Exception {
        // Every data source gets a 60 second duration and no preparation delay, so any media
        // player the app creates can prepare and play the URL it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first activity that answers the launcher intent is started as the bottom entry, with
        // no caller and code -1, as a launcher tap would start it.
        launch(new Intent(launcher).setComponent(new ComponentName(app, found.get(0).activityInfo.name)), null, -1);
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            List<String> words = split(line);
            // Blank lines are skipped with no echo and no print.
            if (words.isEmpty()) {
                continue;
            }
            if (words.get(0).equals("quit")) {
                break;
            }
            // Each command is echoed with a > prefix ahead of its output, so the transcript pairs
            // the two.
            System.out.println("> " + line.trim());
            try {
                // byText is true only when tap is followed by a quoted word. So tap "OK" finds a
                // view by its text, while tap ok looks up the id ok.
                run(words, line.trim().matches("tap\\s+\".*"));
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            print();
        }
    }

    private void run(List<String> words, boolean byText) throws Exception {
        String verb = words.get(0);
        if (verb.equals("tap") || verb.equals("type")) {
            View view = find(words.get(1), byText);
            if (view == null) {
                System.out.println("! no visible view " + words.get(1));
            } else if (verb.equals("tap")) {
                // A text match is often a TextView inside a clickable row or button, so the tap
                // climbs to the nearest clickable ancestor, and ends at the root if none is
                // clickable.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            } else {
                ((EditText) view).setText(words.size() > 2 ? String.join(" ", words.subList(2, words.size())) : "");
            }
        } else if (verb.equals("row") || verb.equals("hold")) {
            // Lists are found by id only, even when the id is quoted.
            View found = find(words.get(1), false);
            if (!(found instanceof RecyclerView)) {
                System.out.println("! no visible list " + words.get(1));
                return;
            }
            RecyclerView list = (RecyclerView) found;
            // The number is an adapter position, as print shows in its row lines. A word that is
            // not a number throws, and the loop prints the exception.
            int position = Integer.parseInt(words.get(2));
            // Scrolling and then settling lets the list lay the wanted row out before its view
            // holder is looked up.
            list.scrollToPosition(position);
            settle();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (verb.equals("row")) {
                row.performClick();
            } else {
                row.performLongClick();
            }
        } else if (verb.equals("back")) {
            // The back key goes to the showing dialog if there is one, otherwise to the top
            // activity, as a down event followed by an up event, the pair a key press sends.
            Dialog dialog = topDialog();
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null) {
                    dialog.dispatchKeyEvent(key);
                } else {
                    top().dispatchKeyEvent(key);
                }
            }
        } else if (verb.equals("start")) {
            // A name without a dot is taken as a simple class name in the app's activity package;
            // a dotted name is used as given.
            String name = words.get(1).contains(".") ? words.get(1) : "com.evdatix.TK.activity." + words.get(1);
            Intent intent = new Intent().setClassName(top().getPackageName(), name);
            // Each further word is split at its first '=' into a string extra, so id=42 puts "42"
            // under id. A word with no '=' throws, and the command fails.
            for (String pair : words.subList(2, words.size())) {
                int eq = pair.indexOf('=');
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
            // The start goes through the top activity, so settle pushes it like any activity the
            // app starts itself.
            top().startActivity(intent);
        } else if (verb.equals("shot")) {
            // The shot draws the dialog's window when one shows, otherwise the activity's window,
            // at the root's own size, and saves it as a PNG.
            View root = topRoot();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(words.get(1)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + words.get(1));
        } else {
            // Any other verb prints the list of commands.
            System.out.println("! commands: tap ID|\"TEXT\", type ID TEXT, row ID N, hold ID N, back, start CLASS [k=v ...], shot FILE, quit");
        }
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = COMMAND.matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }

    // ---- the activity manager's part ----

    private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
        // The class comes from the intent's component, so only intents that name a class reach
        // here; settle drops those without one.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The current top is paused before the new activity is built and stopped only after it is
        // set up, the order Android follows when one activity starts another.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        Entry entry = new Entry();
        entry.caller = caller;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(type, intent);
        stack.add(entry);
        // setup takes the new activity through create, start and resume and makes it visible.
        entry.controller.setup();
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).controller.stop();
        }
    }

    /** Lets the main looper run (the clock moves on) while network replies arrive, starting and finishing activities. */
    private void settle() throws Exception {
        // Sixty rounds of 25 ms real sleep plus 100 ms of looper time give 1.5 s of real time and
        // 6 s of simulated time. This lets the local server's replies arrive while posted work and
        // animations move on.
        for (int i = 0; i < 60; i++) {
            // The dialog is noted in every round as well as after the last one, so a prompt that
            // opens and closes within the rounds is still caught.
            noteDialog();
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult started;
            // The caller recorded for each started activity is the top at the time it is taken.
            // After a launch, the new top's requests are checked next.
            while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                // An intent with no component points outside the app, so it is only reported,
                // never launched.
                if (started.intent.getComponent() == null) {
                    System.out.println("(outside the app: " + started.intent + ")");
                    continue;
                }
                launch(started.intent, top(), started.requestCode);
            }
            // Scanning from the top down lets an entry be removed by index without skipping the
            // one below it.
            for (int j = stack.size() - 1; j >= 0; j--) {
                Entry entry = stack.get(j);
                Activity activity = entry.controller.get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    stack.remove(j);
                    // After the removal, the size equals j only if the entry was the last one, so
                    // wasTop tells whether the foreground activity finished.
                    boolean wasTop = j == stack.size();
                    if (wasTop) {
                        entry.controller.pause();
                    }
                    // A result goes back only when there is a caller, the code is 0 or more and
                    // the caller is not destroyed. It carries the code and intent that the
                    // finished activity set.
                    if (entry.caller != null && entry.requestCode >= 0 && !entry.caller.isDestroyed()) {
                        ShadowActivity shadow = Shadow.extract(activity);
                        shadowOf(entry.caller).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    // The new top is restarted and resumed before the finished activity is stopped
                    // and destroyed, as happens when the activity above it finishes.
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).controller.restart().resume();
                    }
                    // An activity that is already destroyed is not taken through stop and destroy
                    // again.
                    if (!activity.isDestroyed()) {
                        entry.controller.stop().destroy();
                    }
                }
            }
            // An empty stack means the app has closed, so the process ends with status 0 at once,
            // with no print and no test result.
            if (stack.isEmpty()) {
                System.out.println("(no activity left)");
                System.exit(0);
            }
            drawFrame();
        }
        noteDialog();
    }

    /** Notes the texts of the dialog on top when they change, so that a prompt that closes by itself is still printed. */
    private void noteDialog() {
        Dialog dialog = topDialog();
        String shown = dialog == null ? "" : texts(dialog.getWindow().getDecorView());
        if (!shown.equals(dialogTexts)) {
            dialogTexts = shown;
            // Each distinct non-empty text is kept once until print clears the list; an empty
            // string stands for no dialog.
            if (!shown.isEmpty() && !dialogsNoted.contains(shown)) {
                dialogsNoted.add(shown);
            }
        }
    }

    /** Draws the top window as the display would, so that animated scrolls (a pager's page change) move on. */
    private void drawFrame() {
        View root = topRoot();
        // A root with zero width or height, as before its first layout, is not drawn.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    /**
     * Requires a non-empty stack.
     */
    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private Dialog topDialog() {
        // ShadowDialog lists dialogs in the order they were shown, so the latest one still showing
        // is on top; dismissed ones are skipped, and null means no dialog.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View topRoot() {
        Dialog dialog = topDialog();
        // Commands and prints act on the dialog's window when one shows, since it covers the
        // activity.
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    // ---- finding and printing views ----

    private View find(String key, boolean byText) {
        View root = topRoot();
        if (byText) {
            // Texts are compared in full after trimming, so " OK " matches OK but OK? does not.
            return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(key.trim()));
        }
        // The name is looked up first among the app's ids and then among the platform's, so names
        // such as button1 work too; an unknown name gives null.
        int id = root.getResources().getIdentifier(key, "id", top().getPackageName());
        if (id == 0) {
            id = root.getResources().getIdentifier(key, "id", "android");
        }
        // wanted holds a copy of id because the lambda needs an effectively final value.
        int wanted = id;
        return id == 0 ? null : find(root, v -> v.getId() == wanted);
    }

    /** Shown, and not on a page of a pager that is off screen. */
    private static boolean visible(View view) {
        if (!view.isShown()) {
            return false;
        }
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            // A pager lays its pages side by side and scrolls to the current one. A page whose
            // left edge differs from the pager's scroll x is off screen: with the scroll at 1080,
            // the page at left 0 is hidden.
            if (v.getParent() instanceof ViewPager && v.getLeft() != ((ViewPager) v.getParent()).getScrollX()) {
                return false;
            }
        }
        return true;
    }

    /** The first visible view, depth first, that matches. */
    private static View find(View view, Predicate<View> match) {
        // A hidden view hides its whole subtree, so the search stops there. Each view is tested
        // before its children, and the children in order.
        if (!visible(view)) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print() {
        Dialog dialog = topDialog();
        // Printed in order: a header with the top activity's simple name and any dialog class, the
        // toasts shown since the last print, the prompts noted, then the view tree.
        System.out.println("== " + top().getClass().getSimpleName()
                + (dialog != null ? "  [dialog " + dialog.getClass().getSimpleName() + "]" : ""));
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            Toast toast = toasts.get(i);
            // A toast with its own view prints that view's texts; otherwise the shadow's text of
            // the latest toast stands in for it.
            System.out.println("toast: " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
        }
        toastsSeen = toasts.size();
        for (String noted : dialogsNoted) {
            // A prompt still on screen is left to the tree dump, so only prompts that have closed
            // or been replaced are printed here.
            if (!noted.equals(dialogTexts)) {
                System.out.println("prompt: " + noted);
            }
        }
        dialogsNoted.clear();
        dump(topRoot(), "");
        System.out.println();
    }

    /**
     * Each visible view that has an id name or non-empty text prints one line: the name or -, the
     * class, the quoted text and any EditText error. Children are indented one more step only
     * under a named view.
     */
    private void dump(View view, String indent) {
        if (!visible(view)) {
            return;
        }
        String id = name(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // An empty EditText shows its hint in parentheses.
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        String error = view instanceof EditText && ((EditText) view).getError() != null
                ? "  error \"" + ((EditText) view).getError() + "\"" : "";
        if (view instanceof WebView) {
            // A WebView shows the last URL it loaded in place of text.
            text = shadowOf((WebView) view).getLastLoadedUrl();
        }
        // A RecyclerView prints its adapter's row count and one line per laid-out child, with the
        // child's adapter position and texts; its children are not dumped further.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            System.out.println(indent + (id == null ? "-" : id) + "  RecyclerView  " + count + " rows");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println(indent + "  row " + list.getChildAdapterPosition(row) + ": " + texts(row));
            }
            return;
        }
        if (id != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + (id == null ? "-" : id) + "  " + view.getClass().getSimpleName()
                    + (text != null ? "  \"" + text.replace('\n', ' ') + "\"" : "") + error);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + (id != null ? "  " : ""));
            }
        }
    }

    private static String name(View view) {
        // Ids whose top byte is 0 are made at run time and have no resource name. Platform ids are
        // named only on TextViews, which hides the window frame's containers, and a failed lookup
        // gives null.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            String name = view.getResources().getResourceEntryName(view.getId());
            boolean frame = view.getResources().getResourcePackageName(view.getId()).equals("android") && !(view instanceof TextView);
            return frame ? null : name;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every visible TextView text in the subtree is quoted and followed by a space, with newlines
     * turned into spaces; the last space is trimmed.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // Unlike visible, only the view's own visibility flag counts here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('"').append(((TextView) view).getText().toString().replace('\n', ' ')).append("\" ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
