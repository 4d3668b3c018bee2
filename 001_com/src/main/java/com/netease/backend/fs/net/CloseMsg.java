/*
 * Sends the close request: a header with no version and opcode -103, then a zero int; no reply
 * body is parsed.
 */
package com.netease.backend.fs.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CloseMsg extends Msg {

    protected void writeMsg(DataOutputStream outputStream) throws IOException {
        head.writeMsgHeadWithoutVersion(outputStream, (byte) -103);
        outputStream.writeInt(0);
        outputStream.flush();
    }

    @Override
    void readMsgBody(DataInputStream input) throws IOException {    //No Need
    }

}
