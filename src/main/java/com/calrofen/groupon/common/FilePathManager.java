/*
 * Resolves app file paths under a base folder and creates, copies, renames and measures files
 * there. The base folder is chosen once, in the private constructor that getInstance runs: the
 * calrofen folder when external storage is mounted, else the application cache folder. baseDir and
 * stickerDir are static but set only by that constructor, so getInstance must run before any path
 * is built.
 */
package com.calrofen.groupon.common;

import android.content.Context;
import android.os.Environment;

import com.calrofen.groupon.base.GrouponApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilePathManager {

    /**
     * Ends with a slash on external storage but not in the cache fallback, which changes how
     * appended suffixes join.
     */
    private static String baseDir;

    private static FilePathManager instance;

    /**
     * Double-checked creation under the class lock, so only the first call builds the instance and
     * sets the paths.
     */
    public static FilePathManager getInstance() {
        if (instance == null) {
            synchronized (FilePathManager.class) {
                if (instance == null)
                    instance = new FilePathManager();
            }
        }
        return instance;
    }

    /**
     * path is appended as text: getBaseFile("/a.png") gives "<base>//a.png" on external storage,
     * which File collapses to a single slash, and "<cache>/a.png" in the fallback.
     */
    public File getBaseFile(String path) {
       return new File(baseDir + path);
    }

    /**
     * Returns 0 for a missing path and a plain file's length in whole KB. Any exception, such as
     * listFiles returning null for an unreadable folder, is swallowed.
     */
    public long getDirSizeKb(File dir) {
        long size = 0;
        try {
            if (!dir.exists()) {
                size = 0;
            } else if (!dir.isDirectory()) {
                size = dir.length() / 1024;
            } else {
                // sum in bytes, then convert to KB
                File[] list = dir.listFiles();
                for (int i = 0; i < list.length; i++) {
                    if (list[i].isDirectory()) {
                        // A subfolder's total arrives already rounded down to KB and is scaled
                        // back to bytes before summing; loose files add raw bytes, so files of
                        // 1500 and 700 bytes sum to 2200, which becomes 2 KB.
                        size = size + getDirSizeKb(list[i]) * 1024;
                    } else {
                        size = size + list[i].length();
                    }
                }
                size = size / 1024;
            }
        } catch (Exception e) {
        }
        return size;
    }

    public String getStickerSavedDir() {
        return baseDir + "ZzStickerSaved";
    }

    private static String stickerDir;

    /**
     * getStickerDir(3) gives stickerDir followed by "3/".
     */
    public String getStickerDir(int version) {
        return stickerDir + version + "/";
    }

    private FilePathManager() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/calrofen/";
        } else {
            baseDir = GrouponApplication.getInstance().getCacheDir().getAbsolutePath();
        }
        stickerDir = baseDir + "/STICKER/";
    }

    /**
     * Returns false if the file already exists or creation throws; a failed parent creation shows
     * up as an IOException from createNewFile.
     */
    public boolean createFile(File file) {
        try {
            if (!file.getParentFile().exists()) {
                mkdirsIfAbsent(file.getParentFile());
            }
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates missing ancestors top-down, then dir itself; returns false when dir already existed
     * or mkdir failed, also when an ancestor could not be made.
     */
    public boolean mkdirsIfAbsent(File dir) {
        if (!dir.getParentFile().exists()) {
            mkdirsIfAbsent(dir.getParentFile());
        }
        // The result reflects only dir itself; the results for ancestors are ignored.
        return dir.mkdir();
    }

    /**
     * Copies the asset with this relative name into the base folder, overwriting any earlier copy;
     * returns false on any IOException.
     */
    public boolean copyAssetFile(Context context, String fileName) {
        File newFile = getBaseFile("/" + fileName);
        return copyAssetToFile(context, fileName, newFile);
    }

    private boolean copyAssetToFile(Context context, String assetsFilePath, File newFile) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assetsFilePath);       // 得到资源
            // createFile's result is not checked: it is called to make missing parent folders, and
            // FileOutputStream creates or truncates the file anyway.
            createFile(newFile);
            fos = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {     // 从资源文件中读
                fos.write(buffer, 0, length);            // 写到文件流中
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(fos);
        }
        return true;
    }

    /**
     * Returns false when the source is missing or the target exists, so an existing file is never
     * replaced; otherwise renameTo's own result is returned.
     */
    public boolean renameFile(String filePath, String newFilePath) {
        File file = new File(filePath);
        File newFile = new File(newFilePath);
        if (file.exists() && !newFile.exists()) {
            return file.renameTo(newFile);
        }
        return false;
    }

    /**
     * Does nothing when the source is missing. The target's folder must already exist. Errors are
     * printed and swallowed, and there is no return value to report them.
     */
    public void copyFile(String oldPath, String newPath) {
        int byteSum = 0;
        int byteRead = 0;
        InputStream is = null;
        FileOutputStream fs = null;
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                return;
            }
            is = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            byte[] bytes = new byte[1444];
            while ((byteRead = is.read(bytes)) != -1) {
                byteSum += byteRead;// 字节数 文件大小
                fs.write(bytes, 0, byteRead);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(fs);
        }
    }
}
