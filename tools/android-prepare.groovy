// Runs in the initialize phase, after Maven resolved the project's dependencies (see pom.xml).
// 1. Mirrors src/main/java and stubs/escpos into ${main.src}, leaving out ${generated.copies}.
// 2. Unpacks every AAR, points its artifact at classes.jar and lets Maven put it on the class path.
// 3. Runs Debian's aapt over the app's and the libraries' res: R.java for every package with
//    resources, and the resources apk that Robolectric reads through test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.Files
import java.util.jar.JarOutputStream
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def mainSrc = new File(project.properties['main.src'])
def excluded = project.properties['generated.copies'].split(',')*.trim() as Set

mainSrc.deleteDir()
[new File(base, 'src/main/java'), new File(base, 'stubs/escpos')].findAll { it.exists() }.each { root ->
    root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.name in excluded) return
        def out = new File(mainSrc, root.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        Files.copy(f.toPath(), out.toPath())
    }
}

def aarRoot = new File(target, 'aar')
def resDirs = []
def packages = [] as LinkedHashSet
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { it << zip.getInputStream(e) }
        }
        zip.close()
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        dir.mkdirs()
        new JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    handler.language = 'java'
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.exists() && res.listFiles().length > 0) {
        res.eachDir { d -> if (d.name ==~ /.*-v3[01]\b.*/) d.deleteDir() }
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.name.endsWith('.xml')) return
            def text = f.text
            def patched = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/\s*android:lStar="[^"]*"/, '')
                    .replaceAll(/<item name="android:lStar">[^<]*<\/item>/, '')
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
            if (patched != text) f.text = patched
        }
        resDirs << res
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def manifest = new File(base, 'src/main/AndroidManifest.xml')
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', mainSrc.path, '-F', apk.path,
           '--extra-packages', packages.join(':'), '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(new StringBuilder(), err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\n" +
        "android_custom_package=com.eldavex.isp\n"
