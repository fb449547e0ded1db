/*
 * Loads classes from .class files under a root directory, mapping a dotted class name to a path
 * below it. findClass reads the whole file and defines the class from its bytes; any read failure
 * becomes a ClassNotFoundException carrying the original message.
 */
package ixtazo.hubedition.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileClassLoader extends ClassLoader {

    private String _rootPath;

    /**
     * Constructor for your FileClassLoader.
     *
     * @param rootPath
     *            The file system path for the root of your classes. Classes in subdirectories will have to follow the same structure (ie, package notation).
     */
    public FileClassLoader(String rootPath) {
        super();
        this._rootPath = rootPath;
    }

    public String getClassFilename(String className) {
        return getFilename(className) + ".class";
    }
    public String getJavaFilename(String className) {
        return getFilename(className) + ".java";
    }

    /**
     * Each dot becomes the platform separator and the root is prefixed; e.g. root "/r" and "a.b.C"
     * give "/r/a/b/C" on Unix, and callers append the extension.
     */
    private String getFilename(String className) {

        String path = className.replace('.', File.separatorChar);

        return _rootPath + File.separatorChar + path;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {

        FileInputStream fis = null;
        byte[] bytes = null;

        try
        {
            String filename = getClassFilename(name);
            fis = new FileInputStream(filename);
            bytes = StreamUtils.readToEnd(fis);
        }
        catch(Exception ex)
        {
            throw new ClassNotFoundException(ex.getMessage());
        }
        finally
        {
            // Closing in finally releases the stream on both success and failure; a close error is
            // ignored because the bytes are already read or the lookup has already failed.
            if(fis != null)
            {
                try {
                    fis.close();
                } catch (IOException e) {
                }
                fis = null;
            }
        }

        return defineClass(name, bytes, 0, bytes.length);
    }
}
