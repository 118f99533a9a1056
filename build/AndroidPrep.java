// Build helper, run by exec-maven-plugin in generate-sources (java build/AndroidPrep.java <basedir> <target>).
// Maven puts no AAR on a class path, so this unpacks every AAR that maven-dependency-plugin listed,
// copies its classes into target/classes (test-only AARs into target/test-classes), merges the
// libraries' manifests into the app's, links all resources with Debian's aapt into R sources and a
// resource package, and writes the config that Robolectric reads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Reading the library manifests relies on namespace-aware parsing: parse() turns it on, and
 * without it getAttributeNS(ANDROID, "name") would find nothing.
 */
public class AndroidPrep {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * aapt is given this framework package with -I so that android: attributes and framework
     * resources resolve; the build therefore needs the file installed at this fixed path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        List<String> main = list(target.resolve("aar-main.txt")), test = list(target.resolve("aar-test.txt"));
        // An AAR on both lists is kept only as a main one, so its classes go once into classes and
        // not also into test-classes; for example main [a, b] and test [b, c] leave test as [c].
        test.removeAll(main);
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        List<Path> manifests = new ArrayList<>();
        for (String aar : main) {
            Path dir = unpack(Paths.get(aar), target.resolve("aar"), target.resolve("classes"));
            Path res = dir.resolve("res");
            Path manifest = dir.resolve("AndroidManifest.xml");
            // Every main AAR's manifest path is recorded, even one without resources;
            // mergeManifests skips paths that do not exist.
            manifests.add(manifest);
            // A missing or empty res directory counts as no resources, so that AAR adds no -S
            // overlay and no package to --extra-packages.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                fixValues(res);
                resDirs.add(res);
                // The library's package is what makes aapt write an R class for it as well; the
                // manifest must exist here, or parse throws and the build stops.
                packages.add(parse(manifest).getDocumentElement().getAttribute("package"));
            }
        }
        // Test-only AARs contribute classes alone; their resources and manifests are not linked or
        // merged.
        for (String aar : test) unpack(Paths.get(aar), target.resolve("aar"), target.resolve("test-classes"));

        Path merged = target.resolve("android/AndroidManifest.xml");
        // The merged manifest is aapt's -M input, so it has to be written before aapt runs.
        mergeManifests(base.resolve("src/main/AndroidManifest.xml"), manifests, merged);
        Path gen = target.resolve("generated-sources/r");
        // The app's own assets directory is used when it exists, otherwise an empty one under
        // target; either way it is created below because aapt -A and the Robolectric config both
        // name it.
        Path assets = Files.isDirectory(base.resolve("src/main/assets")) ? base.resolve("src/main/assets") : target.resolve("android/assets");
        Files.createDirectories(gen);
        Files.createDirectories(assets);
        Path apk = target.resolve("android/resources.ap_");
        // -m makes package directories under -J for the R sources, and --auto-add-overlay lets a
        // later -S directory add resources the earlier ones lack; with aapt's left-to-right
        // matching, the app's res, listed first, wins over the libraries.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(),
                "-A", assets.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("--extra-packages");
        // The LinkedHashSet drops repeated packages but keeps first-seen order, and aapt takes the
        // list joined with ':'.
        cmd.add(String.join(":", new LinkedHashSet<>(packages)));
        // inheritIO sends aapt's output to the Maven log, and waitFor blocks until it exits so its
        // exit code can be checked.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);

        // Robolectric looks up its build config at this class-path resource, so it is written into
        // test-classes.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths keep the entries valid whatever the test's working directory; the custom
        // package is read from the merged manifest, where ${applicationId} is already replaced.
        Files.writeString(config, "android_merged_manifest=" + merged.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_custom_package=" + parse(merged).getDocumentElement().getAttribute("package") + "\n");
    }

    static List<String> list(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        // The file holds one line of paths joined by the platform path separator (':' on Unix, ';'
        // on Windows); blank pieces are dropped and a missing file gives an empty list.
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) if (!s.isBlank()) out.add(s.trim());
        return out;
    }

    /** Unzips the AAR once and copies the classes of classes.jar and libs/*.jar into classes. */
    static Path unpack(Path aar, Path root, Path classes) throws IOException {
        // The directory is the AAR file name without ".aar", so two AARs with the same file name
        // would share one directory.
        Path dir = root.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        Path done = dir.resolve(".done");
        // The .done marker is written only after a full extraction, so an interrupted unzip is
        // redone on the next run, while later runs skip it.
        if (!Files.exists(done)) {
            extract(Files.newInputStream(aar), dir, name -> true);
            Files.writeString(done, "");
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { s.forEach(jars::add); }
        for (Path jar : jars) extract(Files.newInputStream(jar), classes, name -> !name.startsWith("META-INF/"));
        return dir;
    }

    static void extract(InputStream in, Path into, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path out = into.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target, such as "../x.class", are
                // skipped.
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                // ZipInputStream reads only to the end of the current entry, so this copies that
                // entry alone; REPLACE_EXISTING lets reruns overwrite.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites what aapt (v1) refuses in aapt2-made values files. */
    static void fixValues(Path res) throws IOException {
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path d : dirs) try (DirectoryStream<Path> files = Files.newDirectoryStream(d, "*.xml")) {
                for (Path f : files) {
                    String s = Files.readString(f);
                    // Only the self-closing form with name as the sole attribute matches, for
                    // example <id name="x"/> becoming <item type="id" name="x"/>.
                    String t = s.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // (?s) lets a multi-line styleable be one match, and the lazy .*? ends each
                    // match at its own closing tag.
                    Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(t);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fixStyleable(m.group())));
                    // quoteReplacement keeps any $ or \ in the rewritten block from being read as
                    // group references; a file is written back only if its text changed.
                    m.appendTail(sb);
                    t = sb.toString();
                    if (!t.equals(s)) Files.writeString(f, t);
                }
            }
        }
    }

    /**
     * Within one declare-styleable, the first attr of each name is kept and later repeats are
     * removed, and an android: attr loses its first format attribute; for example <attr name="a"
     * format="color"/><attr name="a"/> keeps only the first, and <attr name="android:text"
     * format="string"/> becomes <attr name="android:text"/>.
     */
    static String fixStyleable(String block) {
        Set<String> seen = new HashSet<>();
        // The pattern takes either a self-closing attr or one with a body, such as enum or flag
        // values, up to its own </attr>.
        Matcher m = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]*)\"[^>]*?(?:/>|>.*?</attr>)").matcher(block);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String attr = m.group(1).startsWith("android:") ? m.group().replaceFirst("\\s+format=\"[^\"]*\"", "") : m.group();
            // seen.add returns false for a name already met, and that match is replaced with
            // nothing.
            m.appendReplacement(sb, seen.add(m.group(1)) ? Matcher.quoteReplacement(attr) : "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(file.toFile());
    }

    /** Adds the libraries' permissions and application children to the app's manifest. */
    static void mergeManifests(Path app, List<Path> libs, Path out) throws Exception {
        Document doc = parse(app);
        Element root = doc.getDocumentElement();
        String appPackage = root.getAttribute("package");
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> permissions = new HashSet<>();
        NodeList own = root.getElementsByTagName("uses-permission");
        // The app's own permission names seed the set, so library permissions it already declares
        // are not copied again.
        for (int i = 0; i < own.getLength(); i++) permissions.add(((Element) own.item(i)).getAttributeNS(ANDROID, "name"));
        for (Path lib : libs) {
            if (!Files.exists(lib)) continue;
            Element libRoot = parse(lib).getDocumentElement();
            String libPackage = libRoot.getAttribute("package");
            // Only direct children of the library root are looked at; tags other than
            // uses-permission and application are left out of the merge.
            for (Node n = libRoot.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element e = (Element) n;
                if (e.getTagName().equals("uses-permission") && permissions.add(e.getAttributeNS(ANDROID, "name"))) {
                    // Inserting before the application element keeps the added permissions ahead
                    // of it in the output.
                    root.insertBefore(doc.importNode(e, true), application);
                } else if (e.getTagName().equals("application")) {
                    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (!(c instanceof Element)) continue;
                        Element copy = (Element) doc.importNode(c, true);
                        String name = copy.getAttributeNS(ANDROID, "name");
                        // A relative class name is resolved against the library's package, not the
                        // app's: with package com.lib, ".Svc" becomes "com.lib.Svc".
                        if (name.startsWith(".")) copy.setAttributeNS(ANDROID, "android:name", libPackage + name);
                        // Children are appended after the app's own in library order, without a
                        // check for duplicates.
                        application.appendChild(copy);
                    }
                }
            }
        }
        Files.createDirectories(out.getParent());
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
        // Every ${applicationId} in the serialized text, wherever it came from, becomes the app's
        // package.
        Files.writeString(out, w.toString().replace("${applicationId}", appPackage));
    }
}
