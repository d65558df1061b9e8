/*
 * Inflates each layout file under src/main/res/layout into its own FrameLayout. It then scans
 * every Java source under src/main/java with regular expressions for findViewById(R.id.x) calls
 * and the cast before them. Each looked-up id must appear, in an inflated layout, as a view of the
 * cast type. The layouts searched for a source are the R.layout names it mentions, or all of them
 * when it mentions none. Lookups made through a context or activity variable, or chained after a
 * call, are checked against all layouts. Faults are collected so one run lists them all. The test
 * also requires more than 2000 lookups, so patterns that match nothing cannot pass.
 */
package com.sylarex.newthinker;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout inflates; each id the sources look up (findViewById, with its cast) is in a layout the same file uses, of an assignable type. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Group 1 is the optional cast, group 2 the chain of names before findViewById and group 3 the
     * id name. For "(TextView) root.findViewById(R.id.title)" these are TextView, "root." and
     * title.
     */
    private static final Pattern CAST = Pattern.compile(
            "(?:\\(\\s*([A-Z][\\w.]*|[a-z]\\w*(?:\\.\\w+)+)\\s*\\)\\s*)?((?:\\w+\\s*\\.\\s*)*)findViewById\\s*\\(\\s*R\\.id\\.(\\w+)\\s*\\)");
    /**
     * matches() needs the whole receiver chain to fit, so "mContext." and "activity." count as
     * other screens, but "view." does not.
     */
    private static final Pattern OTHER = Pattern.compile("(?i)\\w*(context|activity)\\s*\\.\\s*");
    private static final Pattern LAYOUT = Pattern.compile("R\\.layout\\.(\\w+)");
    private static final Pattern IMPORT = Pattern.compile("import\\s+([\\w.]+)\\s*;");
    private static final Pattern PKG = Pattern.compile("package\\s+([\\w.]+)\\s*;");

    private final Map<String, View> inflated = new HashMap<>();
    private LayoutInflater inf;

    @Test
    public void layoutsInflateWithTheViewsTheCodeCasts() throws Exception {
        // Layouts are inflated with the inflater of a set-up AppCompatActivity, so they get an
        // activity context.
        inf = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getLayoutInflater();
        List<String> faults = new ArrayList<>();
        // The paths are relative to the working directory, so the test must run from the module
        // folder.
        for (File f : new File("src/main/res/layout").listFiles()) {
            // File name to R.layout field name, for example activity_main.xml to activity_main.
            String name = f.getName().replace(".xml", "");
            try {
                FrameLayout parent = new FrameLayout(inf.getContext());
                // The layout is attached to its own FrameLayout, so the root tag's layout
                // parameters apply. The stored view is that wrapper, and the later search starts
                // one level above the layout's root.
                inf.inflate(R.layout.class.getField(name).getInt(null), parent, true);
                inflated.put(name, parent);
            } catch (Throwable t) {
                while (t.getCause() != null) t = t.getCause();
                // The message names the innermost cause found by the loop above.
                faults.add("inflate " + name + ": " + t);
            }
        }
        int checked = 0;
        List<Path> sources;
        try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
            sources = s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path p : sources) {
            // Block and line comments are stripped first, so commented-out lookups and layout
            // names are not checked.
            String src = new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replaceAll("(?s)/\\*.*?\\*/|//[^\n]*", "");
            Set<String> layouts = new LinkedHashSet<>();
            for (Matcher m = LAYOUT.matcher(src); m.find(); ) layouts.add(m.group(1));
            // A source with no R.layout reference falls back to every layout that inflated.
            if (layouts.isEmpty()) layouts = inflated.keySet();
            // Every match is counted here; the count is lowered again below for casts to types
            // that are not views.
            for (Matcher m = CAST.matcher(src); m.find(); checked++) {
                // With no cast, the only requirement is that some View carries the id.
                Class<?> type = m.group(1) == null ? View.class : resolve(m.group(1), src, p);
                // Chained calls count as other: in "getActivity().findViewById(R.id.x)" group 2 is
                // empty, and the text before it ends with ".".
                boolean other = OTHER.matcher(m.group(2)).matches() || src.substring(0, m.start(2)).trim().endsWith(".");
                if (type == null) {
                    faults.add(p.getFileName() + ": cannot resolve " + m.group(1));
                } else if (!View.class.isAssignableFrom(type)) {
                    // A matched cast to a type that is not a View is neither checked nor counted.
                    checked--;
                } else if (!found(other ? inflated.keySet() : layouts, id(m.group(3)), type)) {
                    faults.add(p.getFileName() + ": no " + type.getSimpleName() + " @id/" + m.group(3) + " in " + layouts);
                }
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
        // Guards against patterns that stop matching the sources, which would otherwise leave no
        // faults.
        assertTrue("lookups found: " + checked, checked > 2000);
    }

    private static int id(String name) {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * Layouts that failed to inflate have no map entry and are skipped through the null check.
     */
    private boolean found(Set<String> layouts, int id, Class<?> type) {
        return layouts.stream().map(inflated::get).anyMatch(root -> root != null && any(root, id, type));
    }

    /**
     * Depth-first search for a view with this id and type. A ViewStub's layout is inflated into a
     * fresh FrameLayout and searched too, since its views are not in the tree until the stub
     * inflates.
     */
    private boolean any(View v, int id, Class<?> type) {
        if (v.getId() == id && type.isInstance(v)) return true;
        if (v instanceof ViewStub && ((ViewStub) v).getLayoutResource() != 0) {
            FrameLayout parent = new FrameLayout(inf.getContext());
            inf.inflate(((ViewStub) v).getLayoutResource(), parent, true);
            if (any(parent, id, type)) return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (any(((ViewGroup) v).getChildAt(i), id, type)) return true;
        }
        return false;
    }

    /**
     * Candidates in order: the name as written, then a matching import extended by the rest of a
     * dotted name. Then the file's package, a class nested in the file's top-level class, and four
     * platform or java.lang packages. Returns the first class that loads, or null.
     */
    private static Class<?> resolve(String name, String src, Path file) {
        List<String> tries = new ArrayList<>();
        tries.add(name);
        for (Matcher m = IMPORT.matcher(src); m.find(); ) {
            String imp = m.group(1);
            // For name Outer.Inner and "import a.b.Outer;" this adds a.b.Outer.Inner.
            if (imp.endsWith("." + name.split("\\.")[0])) tries.add(imp + name.substring(name.split("\\.")[0].length()));
        }
        Matcher pkg = PKG.matcher(src);
        String own = pkg.find() ? pkg.group(1) : "";
        tries.add(own + "." + name);
        tries.add(own + "." + file.getFileName().toString().replace(".java", "") + "$" + name);
        for (String base : new String[] {"android.widget.", "android.view.", "android.webkit.", "java.lang."}) tries.add(base + name);
        for (String t : tries) {
            // On a failed load, the last dot turns into '$' for nested classes: a.b.Outer.Inner,
            // then a.b.Outer$Inner, then a.b$Outer$Inner, then a$b$Outer$Inner. The loop stops
            // once a name with no dot fails.
            for (String c = t; ; c = c.substring(0, c.lastIndexOf('.')) + "$" + c.substring(c.lastIndexOf('.') + 1)) {
                try {
                    // initialize is false, so static initialisers of the scanned classes do not
                    // run.
                    return Class.forName(c, false, ResourcesTest.class.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    // LinkageError is caught too, so a class that exists but fails to link counts
                    // as not found.
                    if (c.indexOf('.') < 0) break;
                }
            }
        }
        return null;
    }
}
