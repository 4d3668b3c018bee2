/*
 * Creates a DFSManager, launches it against the metadata server address read from the sdfs.mds
 * system property (with a built-in fallback), prints timestamps around the launch and shuts it
 * down. The helpers upload a local file as a replica-type stream with extension fake and return
 * its id, or copy a stored file into log.tar in the working directory.
 */
package com.netease.backend.dfs;

import com.netease.backend.sdfs.rpc.CommonException;
import com.netease.backend.sdfs.rpc.storageNode.FsOptException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.thrift.TException;

public class Test {
    public static void main(String[] args) throws CommonException,
            TException, InterruptedException, IOException, FsOptException {
        DFSManager m = new DFSManager(2);
        // The timestamps taken before and after launch differ by the launch time in milliseconds.
        System.out.println(System.currentTimeMillis());
        m.launch(System.getProperty("sdfs.mds", "storage1.example:5555"));
        System.out.println(System.currentTimeMillis());
        System.out.println(System.currentTimeMillis());
        m.shutdown();
    }

    public static long uploadFile(DFSManager dfsManager, File file, boolean replica) throws IOException {
        FileInputStream input = new FileInputStream(file);
        FileStream fileStream = new FileStream(input, file.length(), FileStream.STG_REPLICA, 0);

        fileStream.setExtName("fake");
        long fileId = dfsManager.insertFile(fileStream);
        input.close();
        return fileId;
    }

    private static void getFile(DFSManager dfsManager, long docid, boolean replica) throws IOException {
        FileStream fs = dfsManager.getFile(docid);
        String fileName = "log.tar";
        InputStream input = fs.getInputStream();
        BufferedInputStream is = new BufferedInputStream(input);
        OutputStream os = new BufferedOutputStream(new FileOutputStream(fileName));
        byte[] bytes = new byte[1024 * 1024];
        int count = 0;
        // Reads 1 MiB chunks from the raw stream rather than the buffered wrapper; the loop ends
        // when read returns -1, and closing the wrapper afterwards also closes the stream it
        // wraps.
        while ((count = input.read(bytes)) > 0) {
            os.write(bytes, 0, count);
        }
        os.flush();
        os.close();
        is.close();
    }

}
