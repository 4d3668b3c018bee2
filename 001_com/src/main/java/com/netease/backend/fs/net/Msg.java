/*
 * Base of the request/response messages: each instance owns one MsgHead. readMsg reads that
 * header, then hands the rest to the subclass body parser, or to parseError when the header marks
 * an error reply. The version constructor makes the header check the map version at write time;
 * the no-arg one does not.
 */
package com.netease.backend.fs.net;

import com.netease.backend.fs.util.DFSServeException;
import com.netease.backend.fs.util.VersionException;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class Msg {

    MsgHead head;

    protected Msg() {
        head = new MsgHead();
    }

    protected Msg(long version) {
        head = new MsgHead(version);
    }

    protected void readMsg(DataInputStream input) throws IOException {

        if (head.readMsgHead(input))
            parseError(input);
        else
            readMsgBody(input);

    }

    abstract void readMsgBody(DataInputStream input) throws IOException;

    /**
     * Reads an error code, a message length and a GBK message, then always throws. -19989 becomes
     * VersionException, the other listed codes become DFSServeException with the same code, and
     * any other code becomes DFSServeException 501 with a fixed text.
     */
    private void parseError(DataInputStream input) throws IOException {

        int errCode = input.readInt();
        String errMsg;
        int msgLen = input.readInt();
        // A length of 0 or less means an empty message with no bytes to read.
        if (msgLen > 0) {
            byte[] bMsg = new byte[msgLen];
            // The message must arrive in one read of exactly msgLen bytes, otherwise IOException.
            if (msgLen != input.read(bMsg))
                throw new IOException();
            errMsg = new String(bMsg, "GBK");
        }
        else
            errMsg = "";
        switch (errCode) {
            case -19999:
                throw new DFSServeException(-19999, errMsg);
            case -19998:
                throw new DFSServeException(-19998, errMsg);
            case -19997:
                throw new DFSServeException(-19997, errMsg);
            case -19996:
                throw new DFSServeException(-19996, errMsg);
            case -19995:
                throw new DFSServeException(-19995, errMsg);
            case -19994:
                throw new DFSServeException(-19994, errMsg);
            case -19993:
                throw new DFSServeException(-19993, errMsg);
            case -19992:
                throw new DFSServeException(-19992, errMsg);
            case -19991:
                throw new DFSServeException(-19991, errMsg);
            case -19990:
                throw new DFSServeException(-19990, errMsg);
            case -19989:
                throw new VersionException(-19989, errMsg);
            case -29999:
                throw new DFSServeException(-29999, errMsg);
            case -9999:
                throw new DFSServeException(-9999, errMsg);
            case -9998:
                throw new DFSServeException(-9998, errMsg);
            default:
                throw new DFSServeException(501, "未定义的错误类型!");
        }
    }

}
