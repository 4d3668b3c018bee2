package com.netease.backend.fs.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Its write only flushes the stream, sending no header, and its reply body reads nothing.
 */
public class ExitMsg extends Msg {

    public void writeMsg(DataOutputStream outputStream) throws IOException {
        outputStream.flush();
    }

    @Override
    void readMsgBody(DataInputStream input) throws IOException {    //No Need
    }

}
