package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.exceptions.LoadClassException;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.Hash;
import com.netease.backend.db.common.schema.HashFunction;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.utils.DDBClassLoader;
import com.netease.backend.db.common.utils.IOUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class HashFunctionHandler extends CmdHandler{
    private static final HashFunctionHandler instance = new HashFunctionHandler();
    
    private HashFunctionHandler(){}
    
    public static HashFunctionHandler getInstance() {
        return instance;
    }

    @Override
    public void cmdProcess(DBIContext ctx, String cmd, ObjectInputStream dataIn,
                           ObjectOutputStream dataOut) throws ASException, IOException{
        try {
            // Every path writes exactly one final status: IVD_CMD, HAS_ERR or HAS_SUC. The IVD_CMD
            // branch returns early so HAS_SUC is not also sent.
            if (cmd.equals("HAS_SAV")) {//save
                addHashFunction(ctx, dataIn, dataOut);
            } else if (cmd.equals("HAS_MOD")) {//modify
                modifyHashFunction(ctx, dataIn, dataOut);
            } else if(cmd.equals("HAS_DEL")) {//delete
                deleteHashFunction(ctx, dataIn, dataOut);
            } else {
                //the client request command is invalid.
                dataOut.writeChars("IVD_CMD");
                dataOut.flush();
                return;
            }
        } catch (ASException ae) {
            //client request failed, send the error message to the client and rethrow.
            String errMsg = ae.getMessage();
            dataOut.writeChars("HAS_ERR");
            // The length is a count of chars, and writeChars sends two bytes per char. A message
            // "bad" goes out as the int 3 followed by 6 bytes.
            dataOut.writeInt(errMsg.length());//write the length of the exception message.
            dataOut.writeChars(errMsg);//write the exception message.
            dataOut.flush();
            // The client has already been told of the failure; rethrowing lets the caller see it
            // too.
            throw ae;
        }
        dataOut.writeChars("HAS_SUC");
        dataOut.flush();
    }
    
	private void addHashFunction(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException{
        // The client waits for REQ_CNF before it sends the serialized object, so this must be
        // written and flushed before reading.
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        HashFunction hash = null;
        //get hashfunction object from client
        try {
            hash = (HashFunction)IOUtils.readCompressedObject(dataIn);
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        if (hash == null) {
            throw new ASException("The HashFunction object is null!");
        }
        
        //the client must send the hash class bytes.
        if(null == hash.getClassBytes()) {
            throw new ASException("The class bytes of HashFunction '" + hash.getName() + "' is null!");
        }
        
        //load the hash class
        try {
            // The class is loaded before the map is touched, so a failed load leaves the map
            // unchanged.
            DDBClassLoader.loadClassDefinition(hash.getClassName(), hash.getClassBytes());
        } catch (LoadClassException e) {
            throw new ASException("Load class bytes of HashFunction '" + hash.getName() + "' failed!");
        }
        
        //add the new hash function to the hash function map.
        clusterInfo.getCluster().getHashFunctionMap().put(hash.getName(), hash);        
    }
    
	private void modifyHashFunction(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException{
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        HashFunction hash = null;
        //get hashfunction object from client
        try {
            hash = (HashFunction)IOUtils.readCompressedObject(dataIn);
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        if (hash == null) {
            throw new ASException("The HashFunction object is null!");
        }
        
        //the client must send the hash class bytes.
        if(null == hash.getClassBytes()) {
            throw new ASException("The class bytes of HashFunction '" + hash.getName() + "' is null!");
        }

        //load the hash class
        try {
            // Policies get new instances only after the new class definition is loaded.
            DDBClassLoader.loadClassDefinition(hash.getClassName(), hash.getClassBytes());
            //refresh the hash instance of every hash policy using this function
            for (Policy policy:clusterInfo.getCluster().getPolicyMap().values()) {
                // Only policies of type 1 that name this function are refreshed.
                if (policy.getPolicyType() == 1 && policy.getHashName().equals(hash.getName())) {
                    // Each policy gets its own instance, configured with that policy's bucket
                    // count.
                    Hash hashFunction = (Hash)DDBClassLoader.newObjectInstance(hash.getClassName());
                    hashFunction.setBucketCount(policy.getBucketCount());
                    policy.setHash(hashFunction);
                }
            }
        } catch (LoadClassException e) {
            throw new ASException("Load class bytes of HashFunction '" + hash.getName() + "' failed!");
        }
        
        //replace the hash function in the hash function map.
        clusterInfo.getCluster().getHashFunctionMap().remove(hash.getName());
        clusterInfo.getCluster().getHashFunctionMap().put(hash.getName(), hash);        
    }
    
	private void deleteHashFunction(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException{
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String hashName = null;
        //get hashfunction name from client
        try {
            hashName = (String)IOUtils.readCompressedObject(dataIn);
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        if (hashName == null) {
            throw new ASException("The HashFunction name is null!");
        }

        // A missing name is reported as an error rather than ignored.
        if(null == clusterInfo.getCluster().getHashFunction(hashName)) {
            throw new ASException("The HashFunction '" + hashName + "' doesn't exist!");
        }
        
        //check if this hash is used by any policy.
        for (Policy policy:clusterInfo.getCluster().getPolicyMap().values()) {
            if (policy.getPolicyType() == 1 && policy.getHashName().equals(hashName)) {
                throw new ASException("The HashFunction '" + hashName + "' is used by Policy '" + policy.getName() + "'.");
            }
        }
                
        //delete the hash function from the hash function map.
        clusterInfo.getCluster().getHashFunctionMap().remove(hashName);
    }
}
