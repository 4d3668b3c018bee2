/*
 * Writes and reads the message header: an opcode byte and a fixed magic int, with a version long
 * after them on versioned writes. Incoming headers carry no version here; readMsgHead checks the
 * magic and reports whether the reply is an error.
 */
package com.netease.backend.fs.net;

import com.netease.backend.fs.DFSException;
import com.netease.backend.fs.process.DFSMap;
import com.netease.backend.fs.util.VersionException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgHead {
    byte dfsOpt;
    int magic = 0xDFDFDFDF;
    long version;
    /**
     * True only when built with an expected version; writeMsgHead then rejects a map whose version
     * has moved.
     */
    private boolean needCheckVersion = false;

    protected MsgHead() {
    }

    protected MsgHead(long version) {
        this.version = version;
        needCheckVersion = true;
    }

    protected void writeMsgHead(DataOutputStream out, byte dfsOpt,
                                DFSMap dfsMap) throws IOException {
        this.dfsOpt = dfsOpt;
        out.writeByte(dfsOpt);
        out.writeInt(magic);
        long version = dfsMap.getVersion();
        // Opcode and magic are already on the stream when this throws; e.g. built with version 5
        // while the map is at 6 leaves 5 header bytes written and no version.
        if (needCheckVersion && (this.version != version)) {
            throw new VersionException(-19989, "文件版本已更新!");
        }
        this.version = version;
        out.writeLong(version);
    }

    protected void writeMsgHeadWithoutVersion(DataOutputStream out, byte dfsOpt)
            throws IOException {
        this.dfsOpt = dfsOpt;
        out.writeByte(dfsOpt);
        out.writeInt(magic);
    }

    protected boolean readMsgHead(DataInputStream in) throws IOException {
        dfsOpt = in.readByte();
        magic = in.readInt();
        // A wrong magic means the stream is out of step, so reading stops with DFSException 1001.
        if (magic != 0xDFDFDFDF) {
            throw new DFSException(1001, "魔数错!");
        }
        // an error response carries an error code and message instead of a body
        return (dfsOpt == -106);
    }
}
