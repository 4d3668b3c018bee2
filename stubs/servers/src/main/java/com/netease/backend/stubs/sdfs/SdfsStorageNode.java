/*
 * Stand-in for an SDFS storage node (SN), whose code cannot be had. It serves StorageNodeService (005_rpc) with the
 * files on local disk, as 001_com's dfs.io classes call it: a doc lives in <folder>/<bucket>/<docid>[.ext...], the
 * bucket being the id bits above DFSConstant.DOC_RANGE_MASK; oWrite writes at an offset and the file carries the ext
 * "ing" until the last write (a write at offset 0 on a trashed or omitted doc starts it anew); addExt/delExt
 * append/remove a suffix ("all" removes every one); compress keeps the doc gzipped in <folder>/<bucket>/gz/ and reads
 * stay transparent; cleanBucket drops trashed docs older than cleanTime s.
 *
 * Start: SdfsStorageNode <port> <folder>
 */
package com.netease.backend.stubs.sdfs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.netease.backend.dfs.util.DFSConstant;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.CompsResult;
import com.netease.backend.sdfs.rpc.Constants;
import com.netease.backend.sdfs.rpc.storageNode.FileMime;
import com.netease.backend.sdfs.rpc.storageNode.FileStat;
import com.netease.backend.sdfs.rpc.storageNode.FsOptException;
import com.netease.backend.sdfs.rpc.storageNode.StorageNodeService;

public class SdfsStorageNode extends LoopbackServer implements StorageNodeService.Iface {
    private final File root;

    public SdfsStorageNode(File root) {
        this.root = root;
        root.mkdirs();
    }

    private File bucketDir(long docid) {
        return new File(root, String.valueOf(docid >>> DFSConstant.DOC_RANGE_MASK));
    }

    /** the doc's file, plain or in gz/, or null */
    private File find(long docid) {
        String id = String.valueOf(docid);
        File dir = bucketDir(docid);
        for (File d : new File[] { dir, new File(dir, "gz") }) {
            String[] names = d.list();
            if (names != null)
                for (String n : names)
                    if (n.equals(id) || n.startsWith(id + "."))
                        return new File(d, n);
        }
        return null;
    }

    private File need(long docid) throws FsOptException {
        File f = find(docid);
        if (f == null)
            throw new FsOptException(Constants.SDFS_ERROR_FILE_NOTEXISTS, "no such doc " + docid);
        return f;
    }

    private static boolean gz(File f) {
        return f.getParentFile().getName().equals("gz");
    }

    private static String ext(File f) {
        int dot = f.getName().indexOf('.');
        return dot < 0 ? "" : f.getName().substring(dot + 1);
    }

    private static byte[] content(File f) throws IOException {
        if (!gz(f))
            return Files.readAllBytes(f.toPath());
        InputStream in = new GZIPInputStream(new FileInputStream(f));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static FsOptException failed(int code, IOException e) {
        return new FsOptException(code, String.valueOf(e));
    }

    private static String md5(byte[] data) throws IOException {
        try {
            return Util.getHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static File rename(File f, String name, long time) throws FsOptException {
        File to = new File(f.getParentFile(), name);
        if (!to.equals(f) && !f.renameTo(to))
            throw new FsOptException(Constants.SDFS_ERROR_RENAME_FILE_ERROR, "cannot rename " + f);
        if (time > 0)
            to.setLastModified(time);
        return to;
    }

    public synchronized ByteBuffer read(long docid, int offset, int len, boolean checkCrc) throws FsOptException {
        File f = need(docid);
        try {
            byte[] all = content(f);
            int n = Math.max(0, Math.min(len, all.length - offset));
            return ByteBuffer.wrap(all, Math.min(offset, all.length), n).slice();
        } catch (IOException e) {
            throw failed(Constants.SDFS_ERROR_FILE_READ, e);
        }
    }

    public synchronized FileStat getFileStat(long docid, int dirLevel) throws FsOptException {
        File f = find(docid);
        if (f == null)
            return new FileStat(false, 0, 0, "", "");
        try {
            byte[] all = content(f);
            return new FileStat(true, all.length, f.lastModified(), md5(all), ext(f));
        } catch (IOException e) {
            throw failed(Constants.SDFS_ERROR_FILE_STAT, e);
        }
    }

    public synchronized String oWrite(long docid, ByteBuffer data, long offset, long version, long time,
            boolean checkMd5, boolean lastWrite) throws FsOptException {
        File f = find(docid);
        if (f != null && offset == 0 && !f.getName().endsWith(".ing")
                && ("." + ext(f) + ".").matches(".*\\.(trash|omit)\\..*")) {
            if (!f.delete()) // a trashed or omitted doc written from its start begins anew: old bytes and exts go
                throw new FsOptException(Constants.SDFS_ERROR_FILE_WRITE, "cannot renew doc " + docid);
            f = null;
        }
        if (f != null && gz(f))
            throw new FsOptException(Constants.SDFS_ERROR_FILE_NOTSUPPORT, "doc " + docid + " is compressed");
        if (f == null) {
            File dir = bucketDir(docid);
            dir.mkdirs();
            f = new File(dir, docid + ".ing");
        } else if (!lastWrite && !f.getName().endsWith(".ing")) {
            f = rename(f, f.getName() + ".ing", 0);
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(f, "rw");
            try {
                raf.seek(offset);
                byte[] b = new byte[data.remaining()];
                data.get(b);
                raf.write(b);
            } finally {
                raf.close();
            }
            if (lastWrite && f.getName().endsWith(".ing"))
                f = rename(f, f.getName().substring(0, f.getName().length() - 4), 0);
            f.setLastModified(time);
            return checkMd5 ? md5(content(f)) : "";
        } catch (IOException e) {
            throw failed(Constants.SDFS_ERROR_FILE_WRITE, e);
        }
    }

    public synchronized CompsResult compress(long docid) throws FsOptException {
        return move(need(docid), true);
    }

    public synchronized CompsResult uncompress(long docid) throws FsOptException {
        return move(need(docid), false);
    }

    /** rewrites the doc gzipped into gz/ or plain out of it */
    private CompsResult move(File f, boolean zip) throws FsOptException {
        if (gz(f) == zip)
            return new CompsResult(0);
        File dir = zip ? new File(f.getParentFile(), "gz") : f.getParentFile().getParentFile();
        dir.mkdirs();
        File to = new File(dir, f.getName());
        try {
            byte[] all = content(f);
            OutputStream out = new FileOutputStream(to);
            try {
                if (zip)
                    out = new GZIPOutputStream(out);
                out.write(all);
            } finally {
                out.close();
            }
            to.setLastModified(f.lastModified());
            f.delete();
            return new CompsResult(0);
        } catch (IOException e) {
            throw failed(Constants.SDFS_ERROR_FILE_COMPRESS, e);
        }
    }

    public synchronized boolean touch(long docid, long time) throws FsOptException {
        return need(docid).setLastModified(time);
    }

    public synchronized boolean rmFile(long docid, long time) throws FsOptException {
        return need(docid).delete();
    }

    public synchronized boolean addExt(long docid, long time, String ext) throws FsOptException {
        File f = need(docid);
        if (ext == null || ext.length() == 0)
            return true;
        rename(f, f.getName() + "." + ext, time);
        return true;
    }

    public synchronized boolean delExt(long docid, long time, String ext) throws FsOptException {
        File f = need(docid);
        String name = f.getName();
        int at = name.lastIndexOf("." + ext);
        if ("all".equals(ext) && name.indexOf('.') > 0)
            name = name.substring(0, name.indexOf('.'));
        else if (at > 0 && (at + ext.length() + 1 == name.length() || name.charAt(at + ext.length() + 1) == '.'))
            name = name.substring(0, at) + name.substring(at + ext.length() + 1);
        else
            return false;
        rename(f, name, time);
        return true;
    }

    public synchronized String getFileMD5(long docid) throws FsOptException {
        try {
            return md5(content(need(docid)));
        } catch (IOException e) {
            throw failed(Constants.SDFS_ERROR_MD5_GET, e);
        }
    }

    public synchronized FileMime getFileMime(long docid) throws FsOptException {
        File f = need(docid);
        try {
            InputStream in = new java.io.ByteArrayInputStream(content(f));
            String mime = URLConnection.guessContentTypeFromStream(in);
            if (mime == null)
                mime = URLConnection.guessContentTypeFromName("x." + ext(f));
            return new FileMime(mime == null ? "application/octet-stream" : mime);
        } catch (IOException e) {
            throw failed(Constants.SDFS_ERROR_FILE_READ, e);
        }
    }

    /** drops the bucket's trashed docs last changed more than cleanTime seconds ago */
    public synchronized boolean cleanBucket(int bno, long cleanTime) {
        long line = System.currentTimeMillis() - cleanTime * 1000;
        File dir = new File(root, String.valueOf(bno));
        boolean ok = true;
        for (File d : new File[] { dir, new File(dir, "gz") }) {
            File[] files = d.listFiles();
            if (files != null)
                for (File f : files)
                    if (f.isFile() && f.getName().endsWith(".trash") && f.lastModified() < line)
                        ok &= f.delete();
        }
        return ok;
    }

    public SdfsStorageNode start(int port) throws IOException {
        listen(port, new StorageNodeService.Processor<SdfsStorageNode>(this), "sdfs-sn");
        return this;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: SdfsStorageNode <port> <folder>");
            System.exit(1);
        }
        SdfsStorageNode sn = new SdfsStorageNode(new File(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("SDFS storage node stand-in on 127.0.0.1:" + sn.getPort() + ", files in " + args[1]);
        Thread.currentThread().join();
    }
}
