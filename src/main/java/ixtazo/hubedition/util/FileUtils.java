package ixtazo.hubedition.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils
{
    /**
     * Sentinel returned by getLastWriteTimeUtc when no modification time can be read.
     */
    private final static DateTime INVALID_FILE_DATE = new DateTime(1601,1,1,0,0,0);

    public static final String URL_PREFFIX = "file://";
    public static final String CurrentDirectory = ".";

    /**
     * DIRECTORIES_AND_FILES_ONLY applies no type filter.
     */
    private enum FileSearchMode
    {
        DIRECTORIES_ONLY,
        FILES_ONLY,
        DIRECTORIES_AND_FILES_ONLY
    }

    public static File createDirectory(String path)
    {
        // Backslashes become the platform separator, so paths written with '\' also resolve on
        // systems that use '/'. mkdirs failing or finding an existing directory is not reported.
        String normalizedPath = path.replace('\\', File.separatorChar);
        File file = new File(normalizedPath);
        file.mkdirs();
        return file;
    }

    public static File getFileDescriptor(String path)
    {
        String normalizedPath = path.replace('\\', File.separatorChar);
        return new File(normalizedPath);
    }

    public static File createSubdirectory(File dir, String path)
    {
        String normalizedPath = path.replace('\\', File.separatorChar);
        // The relative part is resolved against the absolute form of dir, so the result does not
        // depend on the working directory.
        File file = new File(dir.getAbsolutePath(), normalizedPath);
        file.mkdirs();
        return file;
    }

    public static OutputStreamWriter createText(String path) throws IOException {
    	File fe = new File(path);
    	// FileOutputStream truncates an existing file, so the previous contents are lost. The
    	// caller owns the returned UTF-8 writer and must close it.
    	fe.createNewFile();
        return new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
    }

    public static void delete(String path) throws IOException {
    	File f = new File(path);
        if (f.isDirectory()) {
            deleteDir(f);
        }
        // After deleteDir has removed a directory, this delete returns false. The exists check
        // keeps that case, and a path that never existed, from throwing.
        if (!f.delete()) {
            if (f.exists()) {
                throw new IOException("Could not delete " + f.getAbsolutePath());
            }
        }

    }

    public static void move(String sourceFileName, String destFileName) throws IOException {
        File source = new File(sourceFileName);
        File destination = new File(destFileName);
        // A destination directory receives the file under its own name, and the existence checks
        // apply to that resolved path.
        if (destination.isDirectory()) {
            destination = new File(destination, source.getName());
        }

        if (!source.exists()) {
            throw new FileNotFoundException("File does not exist: " + source);
        }
        if (destination.exists()) {
            throw new IOException("Cannot overwrite file: " + destination);
        }

        if (!source.renameTo(destination)) {
            throw new IOException("Failed to move file " + source + " to " + destination);
        }
    }

    public static FileStream create(String path) throws IOException {
    	File fe = new File(path);
    	fe.createNewFile();
        return new FileStream(fe, FileMode.Create);
    }

    public static String getTempPath() {
        String tempPath = System.getProperty("java.io.tmpdir");
        // The trailing separator lets callers append a file name directly, so "/tmp" becomes
        // "/tmp/".
        if (!tempPath.endsWith(String.valueOf(File.separatorChar)))
            tempPath = tempPath.concat(String.valueOf(File.separatorChar));
        return tempPath;
    }

    public static String getFullPath(String fileName) {
        File file = new File(fileName);
        return file.getAbsolutePath();
    }

    /**
     * Copies a file from source to a target.
     * (The target file is created; an existing target is not overwritten)
     * Make sure source file exists and that the destination
     * file is writable before calling!
     * @params source, target
     * @throws IOException
     *  */
    public static void copy(File source, String dest) throws IOException {
        File target = new File(dest);
        copy(source, target);
    }

    /**
     * Copies a file from source to a target and optionally
     * overwrites the existing file. Make
     * sure source file exists and that the destination
     * file is writable before calling!
     * @params source, target
     * @boolean overwriteExisting (true - overwrite, false - does not overwrite)
     * @throws IOException
     *  */
    public static void copy(File source, String dest, boolean overwriteExisting) throws IOException {
        File target = new File(dest);
        copy(source, target, overwriteExisting);
    }

    public static void copy(String src, String dest, boolean overwriteExisting) throws IOException {
        File source = new File(src);
        File target = new File(dest);
        copy(source, target, overwriteExisting);
    }

    public static void copy(String src, String dest) throws IOException {
        copy(src, dest, false);
    }

    public static void copy(File source, File target) throws IOException {
        copy(source, target, false);
    }

    public static void copy(File source, File target, boolean overwriteExisting) throws IOException {

        if (!source.exists()) {
            throw new FileNotFoundException("Cannot find file " + source.getAbsolutePath());
        }

        // With overwriteExisting false, Files.copy also refuses an existing target on its own if
        // one appears after this check. COPY_ATTRIBUTES keeps the modification time. A source
        // directory is copied as an empty directory, without its contents.
        if (target.exists() && !overwriteExisting) {
            throw new IOException("The file '" + target.getName() + " '" + " already exists");
        }

        if (overwriteExisting) {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
        } else {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        }
    }

    /**
     * Copies a file, keeping its read-only flag and modification time. If the destination file exists, if
     * backup is set, it is renamed to "fileDest.ext"."backupExtension" or else the existing file is deleted.
     * If source is a directory, false is returned.
     */
    public final static boolean copyFile(File fileSource, File fileDest, String backupExtension) {
        if( fileSource.isDirectory() )
            return false;

        // The same-path check must come before copyStreamToFile, which deletes or renames the
        // destination. Copying a file onto itself would otherwise remove or truncate the source
        // before it is read.
        if (getPath(fileSource).equals(getPath(fileDest)))
            return false;        

        if( fileDest.isDirectory() )
            fileDest = new File(fileDest,fileSource.getName());

        FileInputStream is = null;
        try {
            is = new FileInputStream(fileSource);
        } catch (IOException e) {
            System.err.println("Couldn't open source file " + fileSource);
            return false;
        }

        try {
            // A destination that cannot be written is reported as a failed copy.
            if (!copyStreamToFile(is, fileDest, backupExtension))
                return false;
        } finally {
            try  { is.close(); } catch (Exception e) {};
        }

        // Attributes are applied after the streams are closed; writing the file would otherwise
        // reset the modification time.
        if (!fileSource.canWrite()) fileDest.setReadOnly();
        fileDest.setLastModified(fileSource.lastModified());
        return true;
    }

    private final static boolean copyStreamToFile(InputStream is, File fileDest, String backupExtension) {
        if (fileDest.exists()) {
            if (backupExtension == null) {
                fileDest.delete();
            } else {
                // The extension is appended as given, so ".bak" turns "a.txt" into "a.txt.bak". An
                // older backup is removed first because renameTo onto an existing file can fail.
                File backupFile = new File(fileDest.getPath() + backupExtension);
                backupFile.delete();
                fileDest.renameTo(backupFile);
            }
        }

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(fileDest);
        } catch (IOException e) {
            System.err.println("Couldn't open output file " + fileDest);
            return false;
        }

        try {
            byte[] bytes = new byte[1024];
            int len;
            // read returns -1 only at end of stream, so a zero-length read just writes nothing and
            // the loop goes on.
            while( (len=is.read(bytes)) >= 0 ) {
                os.write(bytes,0,len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                os.close();
            } catch (Exception e) {};
        }
    }

    public final static void copyUrlToFile(URL url, File fileDest) throws IOException {
        InputStream is = url.openStream();
        try {
            if (!copyStreamToFile(is, fileDest, null))
                throw new IOException("Couldn't copy " + url + " to " + fileDest);
        } finally {
            if( is != null )
                is.close();
        }
    }

    public final static void copyUrlToFile(URL url, String fileDest) throws IOException {
        copyUrlToFile(url, new File(fileDest));
    }

    public static final boolean copyDirectory(String sourceDirectory,String destinationDirectory) {
        return copyDirectory(new File(sourceDirectory), new File(destinationDirectory));
    }

    public static final boolean copyDirectory(File dirSource, File dirDest) {
        return copyDirectory(dirSource, dirDest, null);
    }

    public static final boolean copyDirectory(File dirSource, File dirDest, String backupExtension) {
        if (!dirSource.isDirectory())
            return false;
        if ((dirDest.exists()) && !(dirDest.isDirectory()))
            return false;

        if (getPath(dirSource).equals(getPath(dirDest)))
            return false;

        if (!dirDest.exists())
            dirDest.mkdirs();

        // Starts true and combines with &=, so one failed child makes the whole copy report false.
        boolean result = true;
        String[] files = dirSource.list();
        for (int i = 0; i < files.length; i++) {
            File sourceFile = new File(dirSource, files[i]);
            File destFile = new File(dirDest, files[i]);

            if (sourceFile.isDirectory())
                result &= copyDirectory(sourceFile, destFile, backupExtension);
            else
                result &= copyFile(sourceFile, destFile, backupExtension);
        }
        // This runs after all children are copied, since writing into dirDest changes its
        // modification time. Marking it read-only first could also block the writes.
        if (!dirSource.canWrite()) dirDest.setReadOnly();
        dirDest.setLastModified(dirSource.lastModified());
        return result;
    }

    public static boolean directoryExists(String path){
    	return new File(path).isDirectory();
    }

    public static void deleteDir(File dir) throws IOException {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // list returns null when the children cannot be read. Deleting the directory would
            // then fail anyway, so this path throws before any attempt.
            if (children == null) {
                throw new IOException("Could not delete " + dir.getAbsolutePath());
            }
            for (int index = 0; index < children.length; index++) {
                deleteDir(new File(dir, children[index]));
            }
        }
        // Children are removed depth-first, because a directory must be empty before it can be
        // deleted. A path already gone counts as success.
        if (!dir.delete()) {
            if (dir.exists()) {
                throw new IOException("Could not delete " + dir.getAbsolutePath());
            }
        }
    }

    /** Returns an array of strings containing the names of all files in a directory.
    *
    * \param path
    *   The physical path of the directory whose file are to be listed. Both relative
    *   and absolute paths are supported.
    * \param searchPattern
    *   The wildcard pattern to match. The '*' character matches zero or more
    *   characters and the '.' character matches itself.
    *   If searchPattern is empty or null, all files are returned.
    * \return
    *    An array of strings containing the names of files that match
    *    the searchPattern. Each entry contains the absolute
    *    path of the file, the file names are in no particular order.
    *
    */
    public static String[] getFiles(String path, String searchPattern) throws OSDirectoryNotFoundException
    {
    	return getFiles(path, searchPattern, SearchOption.TopDirectoryOnly);
    }

    /** Returns an array of strings containing the names of all files in a directory.
    *
    * \remarks
    *   Both relative and absolute paths are supported. File names are returned in no
    *   particular order, and may be returned in different orders each time the method
    *   is called. The "." (dot) representing the current directory and the ".."
    *   representing the parent directory are not returned.
    *
    * \param path
    *   The physical path of the directory whose elements are to be listed. Both relative
    *   and absolute paths are supported.
    * \return
    *   An array of strings containing the names of files found in the directory. Each
    *   entry contains the absolute path of the file.
    *
    */
    public static String[] getFiles(String path) throws OSDirectoryNotFoundException
    {
        File fullPath = new File(path);
        // Only existence is checked here. A regular file passes and lists as an empty array, while
        // the three-argument overload rejects it.
        if (!fullPath.exists())
            throw new OSDirectoryNotFoundException(fullPath);

        return convertFilesIntoStringArray(getFiles(fullPath));
    }

    /** Returns an array of strings containing the names of all files in a directory.
    *
    * \param path
    *   The physical path of the directory whose file are to be listed. Both relative
    *   and absolute paths are supported.
    * \param searchPattern
    *   The wildcard pattern to match. The '*' character matches zero or more
    *   characters and the '.' character matches itself.
    *   If searchPattern is empty or null, all files are returned.
    * \param searchOption
    *   A value indicating if the search is to include the contents of any child
    *   directories.
    * \return
    *    An array of strings containing the names of files that match
    *    the searchPattern and searchOption criteria. Each entry contains the absolute
    *    path of the file, the file names are in no particular order.
    *
    */
    public static String[] getFiles(String path, String searchPattern, SearchOption searchOption) throws OSDirectoryNotFoundException
    {
        File fullPath = new File(path);
        if (!fullPath.isDirectory())
            throw new OSDirectoryNotFoundException(fullPath);

        return convertFilesIntoStringArray(getFiles(fullPath, searchPattern, searchOption));
    }

    /** Returns an array of all files in a directory.
     *
     * \remarks
     *   Relative and absolute paths are supported. Files are returned in no
     *   particular order, and may be returned in different orders each time the method
     *   is called. The "." (dot) representing the current directory and the ".."
     *   representing the parent directory are not returned.
     *
     * \param path
     *   The physical path of the directory whose files are to be listed. Both relative
     *   and absolute paths are supported.
     * \return
     *   An array containing the File objects of files found in the directory.
     *   Each entry contains the relative or absolute path of the file, as provided
     *   in the path, depending on whether relative or absolute paths, respectively,
     *   are specified.
     *
     */
     public static File[] getFiles(File path)
     {
         return getFiles(path, null);
     }

     /** Returns an array of all files in a directory that match a pattern.
     *
     * \remarks
     *   Relative and absolute paths are supported. Files are returned in no
     *   particular order, and may be returned in different orders each time the method
     *   is called. The "." (dot) representing the current directory and the ".."
     *   representing the parent directory are not returned.
     *
     * \param path
     *   The physical path of the directory whose files are to be listed. Both relative
     *   and absolute paths are supported.
     * \param searchPattern
     *   The wildcard pattern to match. The '*' character matches zero or more
     *   characters and the '.' character matches itself.
     *   If searchPattern is empty or null, all files are returned.
     * \return
     *   An array containing the File objects of files that match the search
     *   criteria. Each entry contains the relative or absolute path of the file, as provided
     *   in the path, depending on whether relative or absolute paths, respectively,
     *   are specified.
     *
     */
      public static File[] getFiles(File path, String searchPattern)
      {
          return getFiles(path, searchPattern, SearchOption.TopDirectoryOnly);
      }

      /** Returns an array of all files in a directory that match a pattern.
       *
       * \param path
       *   The physical path of the directory whose files are to be listed. Both relative
       *   and absolute paths are supported.
       * \param searchPattern
       *   The wildcard pattern to match. The '*' character matches zero or more
       *   characters and the '.' character matches itself.
       *   If searchPattern is empty or null, all files are returned.
       * \param searchOption
       *   A value indicating if the search is to include the contents of any child
       *   directories.
       * \return
       *   An array containing the File objects of files that match the search
       *   criteria. Each entry contains the relative or absolute path of the file, as provided
       *   in the path, depending on whether relative or absolute paths, respectively,
       *   are specified.
       *
       */
      public static File[] getFiles(File path, String searchPattern, SearchOption searchOption)
      {
          return getFileSystemInfos(path, searchPattern, searchOption, FileSearchMode.FILES_ONLY);
      }

      /** Returns an array of strings containing the names of sub-directories within a directory.
      *
      * \param path
      *   The physical path of the directory whose sub-directories are to be listed. Both
      *   relative and absolute paths are supported.
      *
      * \return
      *   An array of strings containing the absolute paths of sub-directories contained
      *   within the directory specified by path.
      *
      */
      public static String[] getDirectories(String path)
      {
          return convertFilesIntoStringArray(getDirectories(new File(path)));
      }

      /** Returns an array of strings containing the names of sub-directories within a directory.
      *
      * \param path
      *   The physical path of the directory whose sub-directories are to be listed. Both
      *   relative and absolute paths are supported.
      * \param searchPattern
      *   The wildcard pattern to match. The '*' character matches zero or more
      *   characters and the '.' character matches itself.
      *
      * \return
      *   An array of strings containing the absolute paths of sub-directories contained
      *   within the directory specified by path.
      *
      */
      public static String[] getDirectories(String path, String searchPattern)
      {
          return convertFilesIntoStringArray(getDirectories(new File(path), searchPattern));
      }

      /** Returns an array of files and directories in a directory.
      *
      * \param pathToSearch
      *   The physical path of the directory whose file system elements are to
      *   be returned. Both relative and absolute paths are supported.
      * \param searchPattern
      *   The wildcard pattern to match. The '*' character matches zero or more
      *   characters and the '.' character matches itself.
      *   If searchPattern is empty or null, all elements are returned.
      *
      * \return
      *   An array of directory and file Files representing the elements
      *   found in the directory specified by pathToSearch.
      *
      */
      public static File[] getFileSystemInfos(File pathToSearch, String searchPattern)
      {
          return getFileSystemInfos(pathToSearch, searchPattern, SearchOption.TopDirectoryOnly, FileSearchMode.DIRECTORIES_AND_FILES_ONLY);
      }

      /** Returns an array of files and directories in a directory.
      *
      * \param pathToSearch
      *   The physical path of the directory whose file system elements are to
      *   be returned. Both relative and absolute paths are supported.
      *
      * \return
      *   An array of directory and file Files representing the elements
      *   found in the directory specified by pathToSearch.
      *
      */
      public static File[] getFileSystemInfos(File pathToSearch)
      {
          return getFileSystemInfos(pathToSearch, null);
      }

      private static String[] convertFilesIntoStringArray(File[] files)
      {
          String stringFiles[] = new String[files.length];
          for(int i = 0; i < stringFiles.length; i++)
          {
              stringFiles[i] = files[i].getAbsolutePath();
          }
          return stringFiles;
      }

      private static File[] getFileSystemInfos(File path, String searchPattern, SearchOption searchOption, FileSearchMode filter)
      {
          Pattern pattern = null;
          if (StringUtils.isNullOrEmpty(searchPattern))
          {
              pattern = null;
          }
          else
          {
              RefParmHolder<String> correctedSearch = new RefParmHolder<String>(searchPattern);
              path = correctFilePath(correctedSearch,path);
              searchPattern = correctedSearch.getVal();
              pattern = getEscapedSearchPattern(searchPattern);
          }

          File[] allEntries = path.listFiles();
          // A missing path, or one that is not a directory, gives an empty array instead of an
          // exception.
          if (allEntries == null)
              return new File[0];

          Matcher m;
          List<File> files = new ArrayList<File>();
          for (File f : allEntries)
          {
              m =  (pattern == null) ? null: pattern.matcher(f.getName());
              boolean isDirectory = f.isDirectory();
              if (((pattern == null) || m.matches()))
              {
                  boolean add = true;
                  // DIRECTORIES_AND_FILES_ONLY has no case here, so add stays true and every
                  // matching entry is kept.
                  switch(filter)
                  {
                      case DIRECTORIES_ONLY:
                          add = isDirectory;
                          break;
                      case FILES_ONLY:
                          add = !isDirectory;
                          break;
                  }
                  if (add)
                      files.add(f);
              }
              if (isDirectory && (searchOption.compareTo(SearchOption.AllDirectories) == 0))
              {
                  // Recursion passes on the already trimmed pattern, so every level matches on the
                  // last segment only. Child directories are descended into whether or not they
                  // match the pattern. Their contents are added after the directory entry itself.
                  Collections.addAll(files, getFileSystemInfos(f, searchPattern,
                                                               searchOption, filter));
              }
          }
          return files.toArray(new File[files.size()]);
      }

     private static Pattern getEscapedSearchPattern(String searchPattern)
     {
         searchPattern = searchPattern.replaceAll("\\.", "\\\\.");
         searchPattern = searchPattern.replaceAll("\\*", ".*");
         // Only '.' and '*' are translated. Any other regex metacharacter, such as '?', '+', '('
         // or '[', keeps its regex meaning. Names must match in full, so "*.txt" does not match
         // "a.txt.bak".
         return Pattern.compile(searchPattern);
     }

     // Moves any directory part of the pattern into the returned file, leaving only the last segment in inputPath.
     private static File correctFilePath(RefParmHolder<String> inputPath, File file)
     {
         int divisionIndex = inputPath.getVal().lastIndexOf(File.separatorChar);
         if (divisionIndex >= 0)
         {
             String extendedPath = inputPath.getVal().substring(0, divisionIndex);
             file = new File(file,extendedPath);
             inputPath.setVal(inputPath.getVal().substring(divisionIndex + 1));
         }
         return file;
     }

     /** Returns the sub-directories in a directory.
     *
     * \param path
     *   The physical path of the directory whose sub-directories are to be listed. Both
     *   relative and absolute paths are supported.
     * \param searchPattern
     *   The wildcard pattern to match. The '*' character matches zero or more
     *   characters and the '.' character matches itself.
     *
     * \return
     *   An array of File containing the sub-directories contained within the
     *   directory specified by path.
     *
     */
     public static File[] getDirectories(File path, String searchPattern)
     {
         // searchPattern must not be null here, since it is dereferenced when split. An empty
         // pattern compiles to a regex matching only empty names, so it returns no directories.
         RefParmHolder<String> correctedSearch = new RefParmHolder<String>(searchPattern);
         File directory = correctFilePath(correctedSearch,path);
         searchPattern = correctedSearch.getVal();

         Pattern pattern = getEscapedSearchPattern(searchPattern);
         File[] allDirectories = directory.listFiles();
         if (allDirectories == null)
             return new File[0];
         List<File> directories = new ArrayList<File>();
         for (int i = 0; i < allDirectories.length; i++)
         {
             if ((allDirectories[i].isDirectory()) && (pattern.matcher(allDirectories[i].getName()).matches()))
                 directories.add(allDirectories[i]);
         }
         return directories.toArray(new File[directories.size()]);
     }

     /** Returns the sub-directories in a directory.
     *
     * \param path - The physical path of the directory whose sub-directories are to be listed. Both
     *   relative and absolute paths are supported.
     *
     * \return An array of File containing the sub-directories contained within the
     *   directory specified by path.
     *
     */
     public static File[] getDirectories(File path)
     {
         return getFileSystemInfos(path, null, SearchOption.TopDirectoryOnly, FileSearchMode.DIRECTORIES_ONLY);

     }
 /** Returns the name of a file, including its extension.
 *
 * \param path - The path string which may include directories.
 *
 * \return The file name; an empty string if path ends with a separator, or null if path is null.
 *
 */

    public static String getFileName(String path)
    {
        if(path == null)
            return null;

        // A path ending in a separator names a directory, not a file, so it has no file name.
        // File.getName would return the last directory instead.
        if(path.endsWith(File.separator))
            return "";

        return new File(path).getName();
    }

	public static String getExtension(String path)
	{
        String file = getFileName(path);

        if(file == null)
            return "";

        // The extension includes the dot. For example, "b.tar.gz" gives ".gz", and ".profile"
        // gives ".profile".
        int last = file.lastIndexOf('.');

        if (last == -1) {
            return "";
        }

        return file.substring(last);
	}

    public static String getExtension(File path)
    {
        return getExtension(path.getPath());
    }

	public static String getFileNameWithoutExtension(String path) {
        String file = getFileName(path);
        if(file == null)
            return null;

        // For example, "b.tar.gz" gives "b.tar" and ".profile" gives "".
        int last = file.lastIndexOf('.');
        if (last == -1) {
            return file;
        }

        return file.substring(0, last);
	}

    /** Returns the directory part of a path.
    *
    * \param path - The path string which may include a file name.
    *
    * \return Path without the file, or null if there is no parent;
    *
    */
	public static String getDirectoryName(String path)
	{
		return new File(path).getParent();
	}

    /** Returns the absolute path of the file.
     *

     * \result The absolute path.
     */
    public final static String getPath(File file) {
        return file.getAbsolutePath();
    }

    /** Combines zero or more paths into a single path.
     *
     * \param paths - string array with the paths to combine.
     *
     * \result The combined paths. Null and zero-length strings are skipped, and
     * this method joins the other paths and returns the combined path.
     * An absolute path replaces whatever was combined before it.
     */
    public final static String combine(String... paths) {
        File retval = null;

        for(String path: paths) {
            if(path != null && !path.equals(""))
                if(retval == null)
                    retval = new File(path);
                else
                    retval = combine(retval,new File(path));
        }

        if(retval == null)
            return "";
        else
            return retval.getPath();
    }

    public final static File combine(File pathRoot, File path) {

        // An absolute path discards the root entirely, as in combine("/x", "/y") giving "/y".
        if (path.isAbsolute()) {
            return path;
        }
        return new File(pathRoot,path.getPath());
    }

    public final static EnumSet<FileAttributes> getAttributes(File f){
        EnumSet<FileAttributes> attributes = EnumSet.noneOf(FileAttributes.class);
        if(!f.canWrite())
            attributes.add(FileAttributes.ReadOnly);
        if(f.isHidden())
            attributes.add(FileAttributes.Hidden);
        if(f.isDirectory())
            attributes.add(FileAttributes.Directory);
        // Normal is set only for a regular file with no other attribute. A path that does not
        // exist gets ReadOnly, because canWrite is false for it.
        if(f.isFile() && attributes.isEmpty())
            attributes.add(FileAttributes.Normal);
        return attributes;
    }

	/**
	 * Reads all text from a file, and returns it as a string. Determines the
	 * encoding by checking for the presence of the Unicode preambles.
	 *
	 * @param filePath
	 * @return The file contents as a string. If the file is empty, returns an
	 *         empty string.
	 * @throws IOException
	 */
	public static String readAllText(String filePath) throws IOException {
		// Determine encoding automatically, using preambles or default if no preamble	    
		UnicodeReader in = new UnicodeReader(new FileInputStream(filePath));
		try {
			return StreamUtils.readToEnd(in);
		} finally {
			in.close();
		}

	}

	/**
	 * Reads all text from a file, and returns it as a string. Determines the
	 * encoding by checking for the presence of the Unicode preambles.
	 *
	 * @param fileName The file to read from.
	 * @param defaultEncoding  The default encoding to use, if the stream does not specify one using a
	 * 			unicode format.
	 * @return The file contents as a string. If the file is empty, returns an
	 *         empty string.
	 * @throws IOException
	 */
	public static String readAllText(String fileName, Charset defaultEncoding)	throws IOException {
		// Determine encoding automatically, using preambles or default if no preamble		
		UnicodeReader in = new UnicodeReader(new FileInputStream(fileName), defaultEncoding);
		try {
			return StreamUtils.readToEnd(in);
		} finally {
			in.close();
		}
	}
	
	public static byte [] readAllBytes(String sPhysicalFile) throws IOException
    {
		String normalizedPath = sPhysicalFile.replace('\\', File.separatorChar);
        FileInputStream fis = new FileInputStream(normalizedPath);
        try
        {
			File sourceFile = new File(normalizedPath);
			long fileLength = sourceFile.length();
			byte [] retFile = new byte[(int)fileLength];
			fis.read(retFile);
            return retFile;
        }
        finally
        {
            fis.close();
        }
    }

    public static String [] readAllLines(String filePath) throws IOException {
        UnicodeReader in = new UnicodeReader(new FileInputStream(filePath));
        String[] resultArray;

        try {
            List<String> ra = StreamUtils.readAllLines(in);
            resultArray = ra.toArray(new String[ra.size()]);
        } finally {
            in.close();
        }
        return resultArray;
    }

    /** Reads the specified number of bytes starting at the specified position from a file into an array.
    *
    * \param filePath
    *   The file to read from.
    * \param position
    *   The position to start reading from.
    * \param count
    *   The number of bytes to read.
    * \return
    *   An array of count bytes holding the data read; bytes that could not be read
    *   are left as zero.
    */
    public static byte[] readBytesFromFilePosition(String filePath, long position, int count) throws IOException{
        File f = new File(filePath);
        // The position must be below the file length; a missing file has length 0, so it always
        // throws here.
        if (f.length() <= position)
            throw new IOException("Position must be smaller than file length.");
        byte[] data = new byte[count];
        RandomAccessFile file = new RandomAccessFile(f, "r");
        file.seek(position);
        file.read(data,0,count);
        file.close();
        return data;
    }

    /** Reads the last bytes from a file into a string, using the supplied encoding.
    *
    * \param filePath
    *   The file to read from.
    * \param nBytes
    *   The number of last bytes to read.
    * \param encoding
    *   The charset name to use.
    * \return
    *   StringBuilder with the last bytes. On error, an empty StringBuilder
    */
    public static StringBuilder readFileLastBytes(String filePath, int nBytes, String encoding){
        StringBuilder text = new StringBuilder();
        // The start offset is clamped to the file length. For example, a 10-byte file with nBytes
        // 4 reads bytes 6 to 9. An empty file gives position 0, which readBytesFromFilePosition
        // rejects; that error is logged and an empty result is returned.
        File f = new File(filePath);
        if(f.exists() && f.isFile()){
            long size = f.length();
            if(size < nBytes)
                nBytes = (int)size;
            long position = size-nBytes;
            try {
                // A start offset inside a multi-byte character decodes to replacement characters.
                // An unknown charset name raises UnsupportedEncodingException, an IOException, and
                // is logged like any other read error.
                text.append(new String(FileUtils.readBytesFromFilePosition(filePath, position, nBytes), encoding));
            } catch (IOException ex) {
                ServerLog.writeError(ex.getMessage());
            }
        }
        return text;
    }

    /**
	 * Creates a new file, writes the specified string to the file, and then
	 * closes the file. If the target file already exists, it is overwritten.
	 *
	 * @param filePath
	 * @param content
	 * @throws IOException
	 */
	public static void writeAllText(String filePath, String content) throws IOException {
		// An existing file is truncated. Closing in finally also flushes any characters the writer
		// still buffers.
		OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8");
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}

    /**
	 * Creates a new file, writes the specified string to the file using the specified encoding, 
	 * and then closes the file. If the target file already exists, it is overwritten.
	 *
	 * @param filePath The target file
	 * @param content The string to write
	 * @param encoding The encoding to use.
	 * @throws IOException
	 */
	public static void writeAllText(String filePath, String content, Charset encoding) throws IOException {
		OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(filePath), encoding);
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}

    /**
	 * Creates a new file, writes the specified bytes to the file.
	 * If the target file already exists, it is overwritten. 
	 *
	 * @param filePath
	 * @param content
	 * @throws IOException
	 */
	public static void writeAllBytes(String filePath, byte[] content) throws IOException {
		FileStream fs = new FileStream(filePath, FileMode.Create);
		try {
			fs.write(content);
		} finally {
			fs.close();
		}
	}

	public static void appendAllText(String path, String contents) throws IOException {
		// Opened in append mode, so existing content is kept. UTF-8 is always used, whatever
		// encoding the file already has.
		OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
		try {
			out.write(contents);
		} finally {
			out.close();
		}
	}

    

    /**
     * Discards the existing extension of the file in the parameter path and
     * replaces it with the one specified.
     * @param ext - The new extension to add. Passing null will result in removing any extension
     * 		present. If there's no "." in the beginning of the string, a "." is added.
     * @param path - The path containing the file that will have the extension changed. The path can be
     * 		the name of the file itself, or the file with the full path.
     * @return  The file name of the path, without its directory, with the extension changed.
     */
     public static String changeExtension(String path, String ext){
    	 // The result has no directory part, so "dir/a.txt" with "log" gives "a.log". An empty ext
    	 // falls to the else branch and gives "a.".
    	 String newExt = "";
    	 if(ext == null)
    		 newExt = "";
    	 else if((ext.length() > 0) && (ext.charAt(0) == '.'))
    		 newExt = ext;
         else
        	 newExt = "." + ext;

         return getFileNameWithoutExtension(path) + newExt;
     }

     /** Sets the date and time that the specified file or directory was last written to.
     *
     * \param path - The path string pointing to the file to set the modification time for. Relative paths are supported.
     * \param lastWriteTime - The new last write time for the file.
     *
     */
    public static void setLastWriteTime(String path, DateTime lastWriteTime){
         File f = new File(path);
         f.setLastModified(lastWriteTime.getTimeInMillis());
     }

    public static URI getFileURI(String path){
        if(path.startsWith(URL_PREFFIX)){
            return URI.create(path);
        }

        return new File(path).toURI();
    }

    public static DateTime getLastWriteTimeUtc(File f){
         long time = f.lastModified();
         // File.lastModified returns 0 for a missing file or an I/O error, and that is mapped to
         // this fixed sentinel date.
         return time == 0L ? INVALID_FILE_DATE : new DateTime(time);
    }

    public static void setLastWriteTimeUtc(File f, DateTime dateTime){
        f.setLastModified(dateTime.getTimeInMillis());
    }

    /**
     * Does nothing; File queries the file system on every call, so there is no cached state to
     * reload.
     */
    public static void refresh(File f){
    }    
}
