/*
 * Extracts a zip file into location on the calling thread, then posts one message to the handler.
 * Its data Bundle has "FileName" set to the top-level folder of the first kept entry, including
 * the slash (e.g. "web/"). It is "" when that entry has no folder, and null on an IOException.
 * Entries whose canonical path falls outside location are skipped.
 */
package com.melvano.wyEhome.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 把 zip 包解压到目标目录；完成后把包里的第一层目录（如 "web/"）作为 FileName 发给 handler，
 * 失败时 FileName 为空
 */
public class Decompress {
    private final Handler handler;
    private final String zipFile;
    private final String location;

    public Decompress(Handler handler, String zipFile, String location) {
        this.handler = handler;
        this.zipFile = zipFile;
        this.location = location;
    }

    public void unzip() {
        String top = null;
        try {
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            try {
                byte[] buffer = new byte[8192];
                // Canonical base path, used to check that every entry lands inside location.
                String base = new File(location).getCanonicalPath();
                for (ZipEntry entry; (entry = zin.getNextEntry()) != null; ) {
                    File out = new File(location, entry.getName());
                    String path = out.getCanonicalPath();
                    // An entry such as "../x" resolves outside base and is skipped. The separator
                    // check stops "/data/app2" from passing for base "/data/app".
                    if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                        continue;
                    }
                    // Only the first kept entry sets top: for "web/index.html", top becomes
                    // "web/".
                    if (top == null) {
                        int slash = entry.getName().indexOf('/');
                        top = slash >= 0 ? entry.getName().substring(0, slash + 1) : "";
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent folders are created here because file entries may come without their
                    // own directory entries.
                    out.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(out);
                    try {
                        // read returns -1 at the end of the current entry, which ends the copy
                        // before the next getNextEntry.
                        for (int n; (n = zin.read(buffer)) > 0; ) {
                            fout.write(buffer, 0, n);
                        }
                    } finally {
                        fout.close();
                    }
                }
            } finally {
                zin.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Reset so that an interrupted unzip reports null rather than the folder found before
            // the error.
            top = null;
        }
        // The message is sent on both success and failure, so each unzip call produces exactly one
        // message.
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("FileName", top);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
