/*
 * Extracts every entry of a zip archive into a target directory, creating that directory and any
 * parent folders as needed. Each entry name is joined onto the target, re-decoded, and resolved to
 * a canonical path that must lie inside the target before anything is written. Directory entries
 * only create folders, and file entries are copied through a 1 MiB buffer.
 */
package com.pelribex.system.boss.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static void unzip(File source, String target) throws ZipException, IOException {

        final int BUFF_SIZE = 1024*1024; // 1M Byte
        File destDir = new File(target);
        // 目标目录不存在时，创建该文件夹
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        String destPath = destDir.getCanonicalPath();
        ZipFile zipFile = new ZipFile(source);
        try {
            Enumeration<?> entryEnum = zipFile.entries();
            ZipEntry zipEntry = null;
            while (entryEnum.hasMoreElements()) {
                zipEntry = (ZipEntry) entryEnum.nextElement();

                InputStream in = zipFile.getInputStream(zipEntry);

                String tmpFileName = target + File.separator + zipEntry.getName(); // 目标文件路径
                // 重新建立新的目标编码成中文名称
                String entryFileName = new String(tmpFileName.getBytes("8859_1"), "GB2312");
                File entry = new File(entryFileName); // 文件实体
                String entryPath = entry.getCanonicalPath();
                // A name such as ../x resolves outside the target, so extraction stops with a
                // ZipException. Entries written before that stay on disk.
                if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
                    in.close();
                    zipFile.close();
                    throw new ZipException("Entry is outside of the target dir: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) { // 目录条目只建目录
                    entry.mkdirs();
                    in.close();
                    continue;
                }
                if (!entry.exists()) {
                    File parent = entry.getParentFile(); // 获取父目录实体
                    if (!parent.exists()) { // 父目录不存在
                        parent.mkdirs(); // 创建父目录
                    }
                    entry.createNewFile();
                }

                // 通过缓冲数组循环写入文件
                OutputStream out = new FileOutputStream(entry);
                try {
                    // A fresh 1 MiB buffer is allocated for each entry.
                    byte[] buffer = new byte[BUFF_SIZE];
                    int realLength;
                    while((realLength=in.read(buffer)) > 0){
                        out.write(buffer,0,realLength);
                    }
                } finally {
                    out.close();
                }

                in.close();

            }
        } finally {
            // Also closes an entry stream left open by an error.
            zipFile.close();
        }
    }
}
