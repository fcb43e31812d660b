/*
 * Unpacks every AAR in the test list and then runs aapt package once. Classes go into
 * target/classes for main-scope AARs and into target/test-classes for the rest. aapt writes R
 * sources into the gen dir and the packaged resources into resources.ap_. A stamp file holds the
 * joined AAR list, so a later run with the same list skips extraction but still builds the aapt
 * command from the folders already unpacked. Only main-scope AARs add res folders and extra R
 * packages. The arguments are base dir, target dir and gen dir, in that order.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: unpacks the AAR dependencies (classes and libs into the class folders, res into a
 * work folder) and runs aapt to make R and the resources apk. Args: basedir, target dir, gen dir.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]), gen = Paths.get(args[2]);
        // Both files hold AAR paths joined by the path separator. The test list is treated as the
        // full set, and each entry's main scope is tested with List.contains.
        List<String> main = read(target.resolve("aars-main.txt"));
        List<String> all = read(target.resolve("aars-test.txt"));
        Path work = target.resolve("aar");
        String stamp = String.join(":", all);
        Path stampFile = work.resolve("stamp");
        // Extraction is skipped only when the stamp exists and its text equals the current list
        // joined with ':'. Any change to the list, a change in its order, or a missing stamp
        // unpacks everything again.
        boolean fresh = Files.exists(stampFile) && new String(Files.readAllBytes(stampFile)).equals(stamp);
        List<String> res = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : all) {
            boolean isMain = main.contains(aar);
            // Each AAR gets a folder under target/aar named after its file name without ".aar",
            // e.g. /x/foo-1.0.aar becomes aar/foo-1.0. Two AARs with the same file name share one
            // folder.
            Path dir = work.resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            if (!fresh) {
                unzip(new FileInputStream(aar), dir, null);
                Path classes = target.resolve(isMain ? "classes" : "test-classes");
                Path jar = dir.resolve("classes.jar");
                // Many jars are merged into one class folder, so each jar's META-INF/MANIFEST.MF
                // is skipped to keep them from overwriting each other there.
                if (Files.exists(jar)) unzip(new FileInputStream(jar.toFile()), classes, "META-INF/MANIFEST.MF");
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path l : ds) unzip(new FileInputStream(l.toFile()), classes, "META-INF/MANIFEST.MF");
                    }
                }
            }
            // Test-only AARs stop here: their classes are unpacked, but their resources and
            // packages never reach aapt.
            if (!isMain) continue;
            Path r = dir.resolve("res");
            Path rtxt = dir.resolve("R.txt");
            // hasRes needs a non-empty res folder and hasR a non-empty R.txt. Either one adds the
            // AAR's manifest package to --extra-packages, so aapt also writes an R class in that
            // package.
            boolean hasRes = Files.isDirectory(r) && Files.list(r).findAny().isPresent();
            boolean hasR = Files.exists(rtxt) && Files.size(rtxt) > 0;
            if (hasRes || hasR) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            // Res folders whose AAR path has an androidx directory segment are left out of -S,
            // even though their package was still added above.
            if (hasRes && !aar.contains(File.separator + "androidx" + File.separator)) res.add(r.toString());
        }
        Files.createDirectories(work);
        // The stamp is written before aapt runs, so the next run skips extraction whether or not
        // aapt succeeds.
        Files.write(stampFile, stamp.getBytes());
        Files.createDirectories(gen);
        // -m with -J writes R.java into gen, -F writes the resource archive, and -I supplies the
        // framework resources. --auto-add-overlay lets the later -S folders add resources that the
        // app's own res lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        // Library res folders come after the app's src/main/res. -A is added only when the assets
        // folder exists.
        for (String r : res) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to this process's console. A non-zero exit code becomes an
        // IllegalStateException that carries the code.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    /**
     * A blank file gives an empty list rather than a one-element list holding an empty string,
     * which split would return.
     */
    static List<String> read(Path f) throws IOException {
        String s = new String(Files.readAllBytes(f)).trim();
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(File.pathSeparator)));
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="..." found anywhere in the manifest text is taken by regex, not by
        // XML parsing. A manifest without one throws.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest)));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /**
     * Every file entry is written under 'to', skipping directory entries and the one entry named
     * skip; a null skip skips none. Parent folders are made per entry and existing files are
     * replaced, so a later jar wins on a name clash. The stream passed in is closed through the
     * ZipInputStream.
     */
    static void unzip(InputStream in, Path to, String skip) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().equals(skip)) continue;
                Path out = to.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                // Files.copy on a ZipInputStream reads only to the end of the current entry.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
