/*
 * Filesystem helpers that delete a tree, add up the bytes of files under a path, and resolve a
 * path under external storage.
 */
package app.cleaner.support;

import android.os.Environment;

import java.io.File;

public class FileUtils {


  /**
   * Deletes children depth-first before the directory itself, because a non-empty directory can't
   * be deleted. It stops at the first failure, which can leave part of the tree already removed. A
   * null listing is skipped and the delete is still tried.
   */
  public static boolean deleteRecursive(File resource){
        if (resource.isDirectory()) {
            String[] childFileNames = resource.list();
            if (childFileNames != null) {
                for (String childFileName : childFileNames) {
                    File childFile = new File(resource, childFileName);
                    if (!deleteRecursive(childFile)) {
                        return false;
                    }
                }
            }
        }
        return resource.delete();
    }

  public static long getSize(File file) {
    long size = 0;
    if (file.isDirectory()) {
      // A null listing, such as for an unreadable directory, adds zero bytes.
      if(file.listFiles() != null) {
        for (File f : file.listFiles()) {
          size += f.isFile() ? f.length() : getSize(f);
        }
      }
    }
    else if(file.isFile()){
      size += file.length();
    }

    return size;
  }

  public static File getExternalFile(String path){
    File file;
    try{
      // The path is appended as-is, so "/Download" yields the storage root followed by /Download.
      file = new File(Environment.getExternalStorageDirectory().getAbsolutePath().concat(path));
    }catch (RuntimeException e){
      file = null;
    }
    return file;
  }
}
