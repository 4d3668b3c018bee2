/*
 * Defines a remote service with three calls, addClientV2, heartBeatV2 and allocDocID, over Apache
 * Thrift, with one side for callers and one for servers. Client splits each call into send_X,
 * which fills an X_args struct and writes it as a message named X, and recv_X, which reads an
 * X_result and either returns its success value or throws its CommonException. Processor maps each
 * method name to a ProcessFunction that reads X_args, calls the matching Iface method, and catches
 * a CommonException into X_result before the result is written back. The args and result structs
 * carry their own logic for reading, writing, copying, comparing and tracking presence. Because of
 * this, the message names and field ids used here must match on both ends.
 */
package com.netease.backend.sdfs.rpc.mds.client;

import com.netease.backend.sdfs.rpc.CommonException;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.HashMap;
import java.util.EnumMap;
import java.util.Set;
import java.util.HashSet;
import java.util.EnumSet;
import java.util.Collections;
import java.util.BitSet;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ClientMasterService {

  /**
   * Implemented both by the server-side handler and by Client. A domain failure is reported as
   * CommonException, which travels back inside the result struct, while transport and encoding
   * failures surface as TException.
   */
  public interface Iface {

    public AddClientAckV2 addClientV2(int masterType, int ip, int port) throws CommonException, org.apache.thrift.TException;

    public ClientHeartbeatAckV2 heartBeatV2(int clientID, long version) throws CommonException, org.apache.thrift.TException;

    public List<DocIdBlock> allocDocID(AllocRegion region, CLIENT_OP_TYPE opType) throws CommonException, org.apache.thrift.TException;

  }

  /**
   * Each call is a send followed by a blocking receive on the same pair of protocols. recv_X reads
   * whichever reply arrives next, so a caller that uses the two halves separately must keep each
   * send paired, in order, with its own receive.
   */
  public static class Client extends org.apache.thrift.TServiceClient implements Iface {
    public static class Factory implements org.apache.thrift.TServiceClientFactory<Client> {
      public Factory() {}
      /**
       * Uses the one protocol both to write requests and to read replies.
       */
      public Client getClient(org.apache.thrift.protocol.TProtocol prot) {
        return new Client(prot);
      }
      /**
       * Lets requests and replies use different protocol objects, for example over separate
       * transports.
       */
      public Client getClient(org.apache.thrift.protocol.TProtocol iprot, org.apache.thrift.protocol.TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    /**
     * Passes the same protocol as both the input and the output to TServiceClient.
     */
    public Client(org.apache.thrift.protocol.TProtocol prot)
    {
      super(prot, prot);
    }

    public Client(org.apache.thrift.protocol.TProtocol iprot, org.apache.thrift.protocol.TProtocol oprot) {
      super(iprot, oprot);
    }

    public AddClientAckV2 addClientV2(int masterType, int ip, int port) throws CommonException, org.apache.thrift.TException
    {
      // Blocks until the reply is read. A CommonException from the server is rethrown here as it
      // is, and protocol problems surface as TException.
      send_addClientV2(masterType, ip, port);
      return recv_addClientV2();
    }

    public void send_addClientV2(int masterType, int ip, int port) throws org.apache.thrift.TException
    {
      // The args are filled through setters, so their presence bits are true. sendBase then writes
      // a CALL message named "addClientV2" containing these args and flushes the transport.
      addClientV2_args args = new addClientV2_args();
      args.setMasterType(masterType);
      args.setIp(ip);
      args.setPort(port);
      sendBase("addClientV2", args);
    }

    public AddClientAckV2 recv_addClientV2() throws CommonException, org.apache.thrift.TException
    {
      addClientV2_result result = new addClientV2_result();
      // receiveBase reads the next reply into result. If the server answered with an application
      // exception message instead, receiveBase throws TApplicationException and this method never
      // reaches the checks below.
      receiveBase(result, "addClientV2");
      // success is checked before e. The server-side write sends only one of the two, so at most
      // one is normally present.
      if (result.isSetSuccess()) {
        return result.success;
      }
      if (result.e != null) {
        throw result.e;
      }
      // Reached when the reply has neither field, for instance when the handler returned null
      // without throwing, because the result's write then emits only the STOP marker.
      throw new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.MISSING_RESULT, "addClientV2 failed: unknown result");
    }

    public ClientHeartbeatAckV2 heartBeatV2(int clientID, long version) throws CommonException, org.apache.thrift.TException
    {
      // Same send-then-receive pattern as addClientV2; the reply struct is a ClientHeartbeatAckV2
      // decoded inside recv_heartBeatV2.
      send_heartBeatV2(clientID, version);
      return recv_heartBeatV2();
    }

    public void send_heartBeatV2(int clientID, long version) throws org.apache.thrift.TException
    {
      // Both values are sent whatever they are, because heartBeatV2_args.write does not consult
      // the presence bits.
      heartBeatV2_args args = new heartBeatV2_args();
      args.setClientID(clientID);
      args.setVersion(version);
      sendBase("heartBeatV2", args);
    }

    public ClientHeartbeatAckV2 recv_heartBeatV2() throws CommonException, org.apache.thrift.TException
    {
      heartBeatV2_result result = new heartBeatV2_result();
      receiveBase(result, "heartBeatV2");
      // A successful reply is returned as it was decoded. Its buckets map is null when the server
      // omitted that field.
      if (result.isSetSuccess()) {
        return result.success;
      }
      if (result.e != null) {
        throw result.e;
      }
      // Neither success nor e arrived, so the call is reported as MISSING_RESULT with the method
      // name in the message.
      throw new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.MISSING_RESULT, "heartBeatV2 failed: unknown result");
    }

    public List<DocIdBlock> allocDocID(AllocRegion region, CLIENT_OP_TYPE opType) throws CommonException, org.apache.thrift.TException
    {
      // Returns the list that was decoded from the reply. An empty list and a missing list are
      // different cases: the second one ends in MISSING_RESULT.
      send_allocDocID(region, opType);
      return recv_allocDocID();
    }

    public void send_allocDocID(AllocRegion region, CLIENT_OP_TYPE opType) throws org.apache.thrift.TException
    {
      // A null region or opType is allowed here. allocDocID_args.write then leaves that field out,
      // and the server side sees null for it.
      allocDocID_args args = new allocDocID_args();
      args.setRegion(region);
      args.setOpType(opType);
      sendBase("allocDocID", args);
    }

    public List<DocIdBlock> recv_allocDocID() throws CommonException, org.apache.thrift.TException
    {
      allocDocID_result result = new allocDocID_result();
      receiveBase(result, "allocDocID");
      // The list itself is returned, not a copy, so the caller owns it from here on.
      if (result.isSetSuccess()) {
        return result.success;
      }
      if (result.e != null) {
        throw result.e;
      }
      // Raised when the server reply carried neither a list nor an exception.
      throw new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.MISSING_RESULT, "allocDocID failed: unknown result");
    }

  }

  /**
   * Serves requests for an Iface implementation. TBaseProcessor reads the incoming message name
   * and looks it up in the process map built by getProcessMap, and a name that has no entry is
   * answered with an unknown-method error.
   */
  public static class Processor<I extends Iface> extends org.apache.thrift.TBaseProcessor implements org.apache.thrift.TProcessor {
    public Processor(I iface) {
      // Starts from an empty map, so only the three methods of this service are registered.
      super(iface, getProcessMap(new HashMap<String, org.apache.thrift.ProcessFunction<I, ? extends org.apache.thrift.TBase>>()));
    }

    /**
     * Lets a subclass pass a map that already holds entries of its own. Entries with the same
     * three names are overwritten by getProcessMap.
     */
    protected Processor(I iface, Map<String,  org.apache.thrift.ProcessFunction<I, ? extends  org.apache.thrift.TBase>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    /**
     * Fills and returns the map it is given. The keys must match the names Client passes to
     * sendBase, or the server will not find the handler.
     */
    private static <I extends Iface> Map<String,  org.apache.thrift.ProcessFunction<I, ? extends  org.apache.thrift.TBase>> getProcessMap(Map<String,  org.apache.thrift.ProcessFunction<I, ? extends  org.apache.thrift.TBase>> processMap) {
      processMap.put("addClientV2", new addClientV2());
      processMap.put("heartBeatV2", new heartBeatV2());
      processMap.put("allocDocID", new allocDocID());
      return processMap;
    }

    /**
     * Handles "addClientV2". The library reads the request into the instance from
     * getEmptyArgsInstance, calls getResult, and writes the returned struct as the reply.
     */
    private static class addClientV2<I extends Iface> extends org.apache.thrift.ProcessFunction<I, addClientV2_args> {
      public addClientV2() {
        super("addClientV2");
      }

      protected addClientV2_args getEmptyArgsInstance() {
        return new addClientV2_args();
      }

      /**
       * Only CommonException is turned into a normal reply. Any other exception thrown by the
       * handler leaves this method and is handled by the surrounding library code.
       */
      protected addClientV2_result getResult(I iface, addClientV2_args args) throws org.apache.thrift.TException {
        addClientV2_result result = new addClientV2_result();
        try {
          // Reads the public fields directly. The presence bits are not checked, so arguments
          // missing from the request reach the handler as 0.
          result.success = iface.addClientV2(args.masterType, args.ip, args.port);
        } catch (CommonException e) {
          result.e = e;
        }
        return result;
      }
    }

    private static class heartBeatV2<I extends Iface> extends org.apache.thrift.ProcessFunction<I, heartBeatV2_args> {
      public heartBeatV2() {
        super("heartBeatV2");
      }

      protected heartBeatV2_args getEmptyArgsInstance() {
        return new heartBeatV2_args();
      }

      /**
       * On success the returned ClientHeartbeatAckV2 is stored unchanged. Its write later sends
       * clientID, version and replaceMapping even if the handler never set them.
       */
      protected heartBeatV2_result getResult(I iface, heartBeatV2_args args) throws org.apache.thrift.TException {
        heartBeatV2_result result = new heartBeatV2_result();
        try {
          // clientID and version come straight from the decoded fields. A request that omitted
          // them passes 0 and 0L.
          result.success = iface.heartBeatV2(args.clientID, args.version);
        } catch (CommonException e) {
          result.e = e;
        }
        return result;
      }
    }

    private static class allocDocID<I extends Iface> extends org.apache.thrift.ProcessFunction<I, allocDocID_args> {
      public allocDocID() {
        super("allocDocID");
      }

      protected allocDocID_args getEmptyArgsInstance() {
        return new allocDocID_args();
      }

      /**
       * Region and opType may be null here if the request omitted them, and they are passed on to
       * the handler as null.
       */
      protected allocDocID_result getResult(I iface, allocDocID_args args) throws org.apache.thrift.TException {
        allocDocID_result result = new allocDocID_result();
        try {
          result.success = iface.allocDocID(args.region, args.opType);
        } catch (CommonException e) {
          result.e = e;
        }
        return result;
      }
    }

  }

  /**
   * Request body of addClientV2: three ints with ids 1 to 3. Each has a presence bit, but write
   * sends all three regardless of those bits.
   */
  public static class addClientV2_args implements org.apache.thrift.TBase<addClientV2_args, addClientV2_args._Fields>, java.io.Serializable, Cloneable {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("addClientV2_args");

    private static final org.apache.thrift.protocol.TField MASTER_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("masterType", org.apache.thrift.protocol.TType.I32, (short)1);
    private static final org.apache.thrift.protocol.TField IP_FIELD_DESC = new org.apache.thrift.protocol.TField("ip", org.apache.thrift.protocol.TType.I32, (short)2);
    private static final org.apache.thrift.protocol.TField PORT_FIELD_DESC = new org.apache.thrift.protocol.TField("port", org.apache.thrift.protocol.TType.I32, (short)3);

    public int masterType;
    public int ip;
    public int port;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      /**
       * These ids must match MASTER_TYPE_FIELD_DESC, IP_FIELD_DESC and PORT_FIELD_DESC above and
       * the case labels in read.
       */
      MASTER_TYPE((short)1, "masterType"),
      IP((short)2, "ip"),
      PORT((short)3, "port");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, or null if its not found.
       */
      public static _Fields findByThriftId(int fieldId) {
        // Any id outside 1 to 3 returns null. fieldForId uses this method, while read switches on
        // the raw id itself.
        switch(fieldId) {
          case 1: // MASTER_TYPE
            return MASTER_TYPE;
          case 2: // IP
            return IP;
          case 3: // PORT
            return PORT;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        return byName.get(name);
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(short thriftId, String fieldName) {
        _thriftId = thriftId;
        _fieldName = fieldName;
      }

      public short getThriftFieldId() {
        return _thriftId;
      }

      public String getFieldName() {
        return _fieldName;
      }
    }

    // isset id assignments
    private static final int __MASTERTYPE_ISSET_ID = 0;
    private static final int __IP_ISSET_ID = 1;
    private static final int __PORT_ISSET_ID = 2;
    /**
     * Bit 0 marks masterType, bit 1 marks ip and bit 2 marks port.
     */
    private BitSet __isset_bit_vector = new BitSet(3);

    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      // Every field here is a plain I32 with DEFAULT requirement, so validate has nothing to
      // enforce.
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.MASTER_TYPE, new org.apache.thrift.meta_data.FieldMetaData("masterType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
      tmpMap.put(_Fields.IP, new org.apache.thrift.meta_data.FieldMetaData("ip", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
      tmpMap.put(_Fields.PORT, new org.apache.thrift.meta_data.FieldMetaData("port", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(addClientV2_args.class, metaDataMap);
    }

    public addClientV2_args() {
    }

    public addClientV2_args(
      int masterType,
      int ip,
      int port)
    {
      // The constructor marks all three values as set, which makes compareTo treat them as
      // present.
      this();
      this.masterType = masterType;
      setMasterTypeIsSet(true);
      this.ip = ip;
      setIpIsSet(true);
      this.port = port;
      setPortIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public addClientV2_args(addClientV2_args other) {
      // Copying the bits and then the three numbers is a complete copy, since no field refers to
      // another object.
      __isset_bit_vector.clear();
      __isset_bit_vector.or(other.__isset_bit_vector);
      this.masterType = other.masterType;
      this.ip = other.ip;
      this.port = other.port;
    }

    public addClientV2_args deepCopy() {
      return new addClientV2_args(this);
    }

    @Override
    public void clear() {
      setMasterTypeIsSet(false);
      this.masterType = 0;
      setIpIsSet(false);
      this.ip = 0;
      setPortIsSet(false);
      this.port = 0;
    }

    public int getMasterType() {
      return this.masterType;
    }

    public addClientV2_args setMasterType(int masterType) {
      this.masterType = masterType;
      setMasterTypeIsSet(true);
      return this;
    }

    /**
     * Clears only the bit. getMasterType and write still use the stored number.
     */
    public void unsetMasterType() {
      __isset_bit_vector.clear(__MASTERTYPE_ISSET_ID);
    }

    /** Returns true if field masterType is set (has been assigned a value) and false otherwise */
    public boolean isSetMasterType() {
      return __isset_bit_vector.get(__MASTERTYPE_ISSET_ID);
    }

    public void setMasterTypeIsSet(boolean value) {
      __isset_bit_vector.set(__MASTERTYPE_ISSET_ID, value);
    }

    public int getIp() {
      return this.ip;
    }

    public addClientV2_args setIp(int ip) {
      this.ip = ip;
      setIpIsSet(true);
      return this;
    }

    public void unsetIp() {
      __isset_bit_vector.clear(__IP_ISSET_ID);
    }

    /** Returns true if field ip is set (has been assigned a value) and false otherwise */
    public boolean isSetIp() {
      return __isset_bit_vector.get(__IP_ISSET_ID);
    }

    public void setIpIsSet(boolean value) {
      __isset_bit_vector.set(__IP_ISSET_ID, value);
    }

    public int getPort() {
      return this.port;
    }

    public addClientV2_args setPort(int port) {
      this.port = port;
      setPortIsSet(true);
      return this;
    }

    public void unsetPort() {
      __isset_bit_vector.clear(__PORT_ISSET_ID);
    }

    /** Returns true if field port is set (has been assigned a value) and false otherwise */
    public boolean isSetPort() {
      return __isset_bit_vector.get(__PORT_ISSET_ID);
    }

    public void setPortIsSet(boolean value) {
      __isset_bit_vector.set(__PORT_ISSET_ID, value);
    }

    /**
     * A null value unsets the field. A non-Integer value fails with ClassCastException when the
     * cast is made.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case MASTER_TYPE:
        if (value == null) {
          unsetMasterType();
        } else {
          setMasterType((Integer)value);
        }
        break;

      case IP:
        if (value == null) {
          unsetIp();
        } else {
          setIp((Integer)value);
        }
        break;

      case PORT:
        if (value == null) {
          unsetPort();
        } else {
          setPort((Integer)value);
        }
        break;

      }
    }

    /**
     * The presence bits are ignored, so an unset field returns its stored number boxed as an
     * Integer.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case MASTER_TYPE:
        return Integer.valueOf(getMasterType());

      case IP:
        return Integer.valueOf(getIp());

      case PORT:
        return Integer.valueOf(getPort());

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case MASTER_TYPE:
        return isSetMasterType();
      case IP:
        return isSetIp();
      case PORT:
        return isSetPort();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof addClientV2_args)
        return this.equals((addClientV2_args)that);
      return false;
    }

    /**
     * Compares the three numbers only. Two objects with equal values are equal even if one has a
     * field unset and the other has it set.
     */
    public boolean equals(addClientV2_args that) {
      if (that == null)
        return false;

      boolean this_present_masterType = true;
      boolean that_present_masterType = true;
      if (this_present_masterType || that_present_masterType) {
        if (!(this_present_masterType && that_present_masterType))
          return false;
        if (this.masterType != that.masterType)
          return false;
      }

      boolean this_present_ip = true;
      boolean that_present_ip = true;
      if (this_present_ip || that_present_ip) {
        if (!(this_present_ip && that_present_ip))
          return false;
        if (this.ip != that.ip)
          return false;
      }

      boolean this_present_port = true;
      boolean that_present_port = true;
      if (this_present_port || that_present_port) {
        if (!(this_present_port && that_present_port))
          return false;
        if (this.port != that.port)
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Gives one constant for every instance, which matches equals under any field values.
      return 0;
    }

    /**
     * For each field, unset sorts before set. For example, masterType set on both to 2 and 5 gives
     * a negative result from TBaseHelper.compareTo, and ip and port are never examined.
     */
    public int compareTo(addClientV2_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      addClientV2_args typedOther = (addClientV2_args)other;

      lastComparison = Boolean.valueOf(isSetMasterType()).compareTo(typedOther.isSetMasterType());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetMasterType()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.masterType, typedOther.masterType);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetIp()).compareTo(typedOther.isSetIp());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetIp()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ip, typedOther.ip);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetPort()).compareTo(typedOther.isSetPort());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetPort()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.port, typedOther.port);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until STOP. Unknown ids, and known ids with the wrong type, are skipped, and
     * fields missing from the stream keep their previous values.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 1: // MASTER_TYPE
            if (field.type == org.apache.thrift.protocol.TType.I32) {
              this.masterType = iprot.readI32();
              setMasterTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2: // IP
            if (field.type == org.apache.thrift.protocol.TType.I32) {
              this.ip = iprot.readI32();
              setIpIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3: // PORT
            if (field.type == org.apache.thrift.protocol.TType.I32) {
              this.port = iprot.readI32();
              setPortIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      validate();
    }

    /**
     * Writes the three ints in id order without checking presence, then the STOP marker that ends
     * read's loop on the receiver.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(MASTER_TYPE_FIELD_DESC);
      oprot.writeI32(this.masterType);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IP_FIELD_DESC);
      oprot.writeI32(this.ip);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(PORT_FIELD_DESC);
      oprot.writeI32(this.port);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Produces text such as "addClientV2_args(masterType:1, ip:2130706433, port:8080)". ip is
      // printed as its raw int.
      StringBuilder sb = new StringBuilder("addClientV2_args(");
      boolean first = true;

      sb.append("masterType:");
      sb.append(this.masterType);
      first = false;
      if (!first) sb.append(", ");
      sb.append("ip:");
      sb.append(this.ip);
      first = false;
      if (!first) sb.append(", ");
      sb.append("port:");
      sb.append(this.port);
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws org.apache.thrift.TException {
      // check for required fields
    }

    /**
     * Java serialization of this struct uses its compact Thrift encoding instead of the default
     * field-by-field form.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
        __isset_bit_vector = new BitSet(1);
        // Because write always sends all three ints, all three presence bits are set again after
        // this read.
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

  }

  /**
   * Reply body of addClientV2. success has id 0 and e has id 1, which carries a CommonException.
   * There is no presence BitSet: each field is present exactly when it is non-null.
   */
  public static class addClientV2_result implements org.apache.thrift.TBase<addClientV2_result, addClientV2_result._Fields>, java.io.Serializable, Cloneable {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("addClientV2_result");

    /**
     * Id 0 is the slot recv_addClientV2 inspects first. Id 1 holds the declared exception.
     */
    private static final org.apache.thrift.protocol.TField SUCCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("success", org.apache.thrift.protocol.TType.STRUCT, (short)0);
    private static final org.apache.thrift.protocol.TField E_FIELD_DESC = new org.apache.thrift.protocol.TField("e", org.apache.thrift.protocol.TType.STRUCT, (short)1);

    public AddClientAckV2 success;
    public CommonException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      SUCCESS((short)0, "success"),
      E((short)1, "e");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, or null if its not found.
       */
      public static _Fields findByThriftId(int fieldId) {
        switch(fieldId) {
          case 0: // SUCCESS
            return SUCCESS;
          case 1: // E
            return E;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        return byName.get(name);
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(short thriftId, String fieldName) {
        _thriftId = thriftId;
        _fieldName = fieldName;
      }

      public short getThriftFieldId() {
        return _thriftId;
      }

      public String getFieldName() {
        return _fieldName;
      }
    }

    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SUCCESS, new org.apache.thrift.meta_data.FieldMetaData("success", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, AddClientAckV2.class)));
      // e is described only as a plain STRUCT value, unlike success, which names its class through
      // StructMetaData.
      tmpMap.put(_Fields.E, new org.apache.thrift.meta_data.FieldMetaData("e", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(addClientV2_result.class, metaDataMap);
    }

    public addClientV2_result() {
    }

    /**
     * Accepts both fields together. write still emits only one of them, preferring success.
     */
    public addClientV2_result(
      AddClientAckV2 success,
      CommonException e)
    {
      this();
      this.success = success;
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public addClientV2_result(addClientV2_result other) {
      // Each present field is copied through its own copy constructor. An absent field stays null.
      if (other.isSetSuccess()) {
        this.success = new AddClientAckV2(other.success);
      }
      if (other.isSetE()) {
        this.e = new CommonException(other.e);
      }
    }

    public addClientV2_result deepCopy() {
      return new addClientV2_result(this);
    }

    @Override
    public void clear() {
      // Nulls both fields, which returns the reply to the state recv_addClientV2 would report as
      // MISSING_RESULT.
      this.success = null;
      this.e = null;
    }

    public AddClientAckV2 getSuccess() {
      return this.success;
    }

    public addClientV2_result setSuccess(AddClientAckV2 success) {
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      return this.success != null;
    }

    /**
     * Only false has an effect. Presence can only be gained by assigning a non-null value.
     */
    public void setSuccessIsSet(boolean value) {
      if (!value) {
        this.success = null;
      }
    }

    public CommonException getE() {
      return this.e;
    }

    public addClientV2_result setE(CommonException e) {
      this.e = e;
      return this;
    }

    public void unsetE() {
      this.e = null;
    }

    /** Returns true if field e is set (has been assigned a value) and false otherwise */
    public boolean isSetE() {
      return this.e != null;
    }

    public void setEIsSet(boolean value) {
      if (!value) {
        this.e = null;
      }
    }

    /**
     * A null value unsets the chosen field. Casting an object of any other type fails with
     * ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          setSuccess((AddClientAckV2)value);
        }
        break;

      case E:
        if (value == null) {
          unsetE();
        } else {
          setE((CommonException)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SUCCESS:
        return getSuccess();

      case E:
        return getE();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SUCCESS:
        return isSetSuccess();
      case E:
        return isSetE();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof addClientV2_result)
        return this.equals((addClientV2_result)that);
      return false;
    }

    /**
     * Each field must be null on both sides, or non-null on both sides with equals true, so the
     * result depends on the equals methods of AddClientAckV2 and CommonException.
     */
    public boolean equals(addClientV2_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        if (!this.success.equals(that.success))
          return false;
      }

      boolean this_present_e = true && this.isSetE();
      boolean that_present_e = true && that.isSetE();
      if (this_present_e || that_present_e) {
        if (!(this_present_e && that_present_e))
          return false;
        if (!this.e.equals(that.e))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Uses the same constant hash for every instance, consistent with equals.
      return 0;
    }

    /**
     * A result holding success sorts after one without it. When both hold success, TBaseHelper
     * compares the two structs, and only if they tie is e considered.
     */
    public int compareTo(addClientV2_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      addClientV2_result typedOther = (addClientV2_result)other;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(typedOther.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.success, typedOther.success);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetE()).compareTo(typedOther.isSetE());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetE()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.e, typedOther.e);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * If a stream carries both ids, both fields are filled. If either arrives with a type other
     * than STRUCT, it is skipped and stays null.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 0: // SUCCESS
            if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
              this.success = new AddClientAckV2();
              this.success.read(iprot);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 1: // E
            if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
              this.e = new CommonException();
              this.e.read(iprot);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      oprot.writeStructBegin(STRUCT_DESC);

      // Exactly one branch runs. When both fields are non-null only success is sent, and when both
      // are null the struct holds just the STOP marker.
      if (this.isSetSuccess()) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        this.success.write(oprot);
        oprot.writeFieldEnd();
      } else if (this.isSetE()) {
        oprot.writeFieldBegin(E_FIELD_DESC);
        this.e.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Prints both fields, each one as "null" when absent, for example
      // "addClientV2_result(success:null, e:...)".
      StringBuilder sb = new StringBuilder("addClientV2_result(");
      boolean first = true;

      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        sb.append(this.success);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("e:");
      if (this.e == null) {
        sb.append("null");
      } else {
        sb.append(this.e);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Has no checks, so a reply with neither field passes validation, and it is recv_addClientV2
     * that rejects it.
     */
    public void validate() throws org.apache.thrift.TException {
      // check for required fields
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    /**
     * No presence BitSet exists in this class, so nothing has to be rebuilt before read runs.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

  }

  /**
   * Request body of heartBeatV2: clientID with id 1 as I32 and version with id 2 as I64, each with
   * a presence bit.
   */
  public static class heartBeatV2_args implements org.apache.thrift.TBase<heartBeatV2_args, heartBeatV2_args._Fields>, java.io.Serializable, Cloneable {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("heartBeatV2_args");

    private static final org.apache.thrift.protocol.TField CLIENT_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("clientID", org.apache.thrift.protocol.TType.I32, (short)1);
    private static final org.apache.thrift.protocol.TField VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("version", org.apache.thrift.protocol.TType.I64, (short)2);

    public int clientID;
    public long version;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      /**
       * These ids must match CLIENT_ID_FIELD_DESC and VERSION_FIELD_DESC and the case labels in
       * read.
       */
      CLIENT_ID((short)1, "clientID"),
      VERSION((short)2, "version");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, or null if its not found.
       */
      public static _Fields findByThriftId(int fieldId) {
        // Ids other than 1 and 2 return null.
        switch(fieldId) {
          case 1: // CLIENT_ID
            return CLIENT_ID;
          case 2: // VERSION
            return VERSION;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        return byName.get(name);
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(short thriftId, String fieldName) {
        _thriftId = thriftId;
        _fieldName = fieldName;
      }

      public short getThriftFieldId() {
        return _thriftId;
      }

      public String getFieldName() {
        return _fieldName;
      }
    }

    // isset id assignments
    private static final int __CLIENTID_ISSET_ID = 0;
    private static final int __VERSION_ISSET_ID = 1;
    /**
     * Bit 0 marks clientID and bit 1 marks version.
     */
    private BitSet __isset_bit_vector = new BitSet(2);

    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.CLIENT_ID, new org.apache.thrift.meta_data.FieldMetaData("clientID", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
      tmpMap.put(_Fields.VERSION, new org.apache.thrift.meta_data.FieldMetaData("version", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(heartBeatV2_args.class, metaDataMap);
    }

    public heartBeatV2_args() {
    }

    public heartBeatV2_args(
      int clientID,
      long version)
    {
      // Marks both values as set, the state send_heartBeatV2 reaches through the setters.
      this();
      this.clientID = clientID;
      setClientIDIsSet(true);
      this.version = version;
      setVersionIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public heartBeatV2_args(heartBeatV2_args other) {
      // Copies the bits and then both primitive values, so the copy is independent of other.
      __isset_bit_vector.clear();
      __isset_bit_vector.or(other.__isset_bit_vector);
      this.clientID = other.clientID;
      this.version = other.version;
    }

    public heartBeatV2_args deepCopy() {
      return new heartBeatV2_args(this);
    }

    @Override
    public void clear() {
      // Resets each value to 0 and clears its bit, matching a newly constructed instance.
      setClientIDIsSet(false);
      this.clientID = 0;
      setVersionIsSet(false);
      this.version = 0;
    }

    public int getClientID() {
      return this.clientID;
    }

    public heartBeatV2_args setClientID(int clientID) {
      this.clientID = clientID;
      setClientIDIsSet(true);
      return this;
    }

    /**
     * Only the bit is cleared. The value is still returned by getClientID and still written.
     */
    public void unsetClientID() {
      __isset_bit_vector.clear(__CLIENTID_ISSET_ID);
    }

    /** Returns true if field clientID is set (has been assigned a value) and false otherwise */
    public boolean isSetClientID() {
      return __isset_bit_vector.get(__CLIENTID_ISSET_ID);
    }

    public void setClientIDIsSet(boolean value) {
      __isset_bit_vector.set(__CLIENTID_ISSET_ID, value);
    }

    public long getVersion() {
      return this.version;
    }

    public heartBeatV2_args setVersion(long version) {
      this.version = version;
      setVersionIsSet(true);
      return this;
    }

    public void unsetVersion() {
      __isset_bit_vector.clear(__VERSION_ISSET_ID);
    }

    /** Returns true if field version is set (has been assigned a value) and false otherwise */
    public boolean isSetVersion() {
      return __isset_bit_vector.get(__VERSION_ISSET_ID);
    }

    public void setVersionIsSet(boolean value) {
      __isset_bit_vector.set(__VERSION_ISSET_ID, value);
    }

    /**
     * A null value unsets the field. For VERSION the value must be a Long, because an Integer
     * fails the cast even when its number fits.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case CLIENT_ID:
        if (value == null) {
          unsetClientID();
        } else {
          setClientID((Integer)value);
        }
        break;

      case VERSION:
        if (value == null) {
          unsetVersion();
        } else {
          setVersion((Long)value);
        }
        break;

      }
    }

    /**
     * clientID is boxed as an Integer and version as a Long, whatever their presence bits say.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case CLIENT_ID:
        return Integer.valueOf(getClientID());

      case VERSION:
        return Long.valueOf(getVersion());

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case CLIENT_ID:
        return isSetClientID();
      case VERSION:
        return isSetVersion();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof heartBeatV2_args)
        return this.equals((heartBeatV2_args)that);
      return false;
    }

    /**
     * Compares the values alone. The presence bits play no part here, although they do in
     * compareTo.
     */
    public boolean equals(heartBeatV2_args that) {
      if (that == null)
        return false;

      boolean this_present_clientID = true;
      boolean that_present_clientID = true;
      if (this_present_clientID || that_present_clientID) {
        if (!(this_present_clientID && that_present_clientID))
          return false;
        if (this.clientID != that.clientID)
          return false;
      }

      boolean this_present_version = true;
      boolean that_present_version = true;
      if (this_present_version || that_present_version) {
        if (!(this_present_version && that_present_version))
          return false;
        if (this.version != that.version)
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Gives one constant hash for all instances.
      return 0;
    }

    /**
     * Orders by the presence of clientID, then its value, then the presence of version, then its
     * value. For example, clientID 4 against 9 returns a negative number at the first value check.
     */
    public int compareTo(heartBeatV2_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      heartBeatV2_args typedOther = (heartBeatV2_args)other;

      lastComparison = Boolean.valueOf(isSetClientID()).compareTo(typedOther.isSetClientID());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetClientID()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.clientID, typedOther.clientID);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetVersion()).compareTo(typedOther.isSetVersion());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetVersion()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.version, typedOther.version);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * Assigns each value and its bit only when the id and type both match. A mismatch is skipped,
     * leaving the earlier state in place.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 1: // CLIENT_ID
            if (field.type == org.apache.thrift.protocol.TType.I32) {
              this.clientID = iprot.readI32();
              setClientIDIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2: // VERSION
            if (field.type == org.apache.thrift.protocol.TType.I64) {
              this.version = iprot.readI64();
              setVersionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      validate();
    }

    /**
     * Always writes clientID and then version, whether or not they are set, and ends with STOP.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(CLIENT_ID_FIELD_DESC);
      oprot.writeI32(this.clientID);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(VERSION_FIELD_DESC);
      oprot.writeI64(this.version);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Produces text such as "heartBeatV2_args(clientID:3, version:42)".
      StringBuilder sb = new StringBuilder("heartBeatV2_args(");
      boolean first = true;

      sb.append("clientID:");
      sb.append(this.clientID);
      first = false;
      if (!first) sb.append(", ");
      sb.append("version:");
      sb.append(this.version);
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws org.apache.thrift.TException {
      // check for required fields
    }

    /**
     * Java serialization goes through the compact Thrift form written by write.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
        __isset_bit_vector = new BitSet(1);
        // write always sends both fields, so both presence bits are restored by this read.
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

  }

  /**
   * Reply body of heartBeatV2. success with id 0 holds a ClientHeartbeatAckV2, and e with id 1
   * holds a CommonException. Presence is tracked by null checks.
   */
  public static class heartBeatV2_result implements org.apache.thrift.TBase<heartBeatV2_result, heartBeatV2_result._Fields>, java.io.Serializable, Cloneable {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("heartBeatV2_result");

    /**
     * success is declared as STRUCT, so read decodes it with ClientHeartbeatAckV2.read nested
     * inside this struct.
     */
    private static final org.apache.thrift.protocol.TField SUCCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("success", org.apache.thrift.protocol.TType.STRUCT, (short)0);
    private static final org.apache.thrift.protocol.TField E_FIELD_DESC = new org.apache.thrift.protocol.TField("e", org.apache.thrift.protocol.TType.STRUCT, (short)1);

    public ClientHeartbeatAckV2 success;
    public CommonException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      SUCCESS((short)0, "success"),
      E((short)1, "e");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, or null if its not found.
       */
      public static _Fields findByThriftId(int fieldId) {
        switch(fieldId) {
          case 0: // SUCCESS
            return SUCCESS;
          case 1: // E
            return E;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        return byName.get(name);
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(short thriftId, String fieldName) {
        _thriftId = thriftId;
        _fieldName = fieldName;
      }

      public short getThriftFieldId() {
        return _thriftId;
      }

      public String getFieldName() {
        return _fieldName;
      }
    }

    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SUCCESS, new org.apache.thrift.meta_data.FieldMetaData("success", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, ClientHeartbeatAckV2.class)));
      // e is described only by its wire type STRUCT, without a class reference.
      tmpMap.put(_Fields.E, new org.apache.thrift.meta_data.FieldMetaData("e", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(heartBeatV2_result.class, metaDataMap);
    }

    public heartBeatV2_result() {
    }

    /**
     * Stores both references as given, without copying them.
     */
    public heartBeatV2_result(
      ClientHeartbeatAckV2 success,
      CommonException e)
    {
      this();
      this.success = success;
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public heartBeatV2_result(heartBeatV2_result other) {
      // success is copied through the ClientHeartbeatAckV2 copy constructor, which also rebuilds
      // its bucket map, so the copy shares no mutable state with other.
      if (other.isSetSuccess()) {
        this.success = new ClientHeartbeatAckV2(other.success);
      }
      if (other.isSetE()) {
        this.e = new CommonException(other.e);
      }
    }

    public heartBeatV2_result deepCopy() {
      return new heartBeatV2_result(this);
    }

    @Override
    public void clear() {
      // Nulls both fields. A reply in this state has nothing to write but STOP.
      this.success = null;
      this.e = null;
    }

    public ClientHeartbeatAckV2 getSuccess() {
      return this.success;
    }

    public heartBeatV2_result setSuccess(ClientHeartbeatAckV2 success) {
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      return this.success != null;
    }

    /**
     * A true argument leaves success untouched, and false nulls it.
     */
    public void setSuccessIsSet(boolean value) {
      if (!value) {
        this.success = null;
      }
    }

    public CommonException getE() {
      return this.e;
    }

    public heartBeatV2_result setE(CommonException e) {
      this.e = e;
      return this;
    }

    public void unsetE() {
      this.e = null;
    }

    /** Returns true if field e is set (has been assigned a value) and false otherwise */
    public boolean isSetE() {
      return this.e != null;
    }

    public void setEIsSet(boolean value) {
      if (!value) {
        this.e = null;
      }
    }

    /**
     * A non-null value replaces the field, and null clears it. The wrong type fails at the cast.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          setSuccess((ClientHeartbeatAckV2)value);
        }
        break;

      case E:
        if (value == null) {
          unsetE();
        } else {
          setE((CommonException)value);
        }
        break;

      }
    }

    /**
     * Returns the stored references directly, null when absent.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SUCCESS:
        return getSuccess();

      case E:
        return getE();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SUCCESS:
        return isSetSuccess();
      case E:
        return isSetE();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof heartBeatV2_result)
        return this.equals((heartBeatV2_result)that);
      return false;
    }

    /**
     * success is compared through ClientHeartbeatAckV2.equals, which treats its primitive fields
     * as always present and compares buckets with Map.equals.
     */
    public boolean equals(heartBeatV2_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        if (!this.success.equals(that.success))
          return false;
      }

      boolean this_present_e = true && this.isSetE();
      boolean that_present_e = true && that.isSetE();
      if (this_present_e || that_present_e) {
        if (!(this_present_e && that_present_e))
          return false;
        if (!this.e.equals(that.e))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Returns the same constant hash for every instance.
      return 0;
    }

    /**
     * Compares presence before value for each field. Two replies that both carry success are
     * ordered by TBaseHelper applied to the two ClientHeartbeatAckV2 objects, which in turn use
     * that class's field-by-field compareTo.
     */
    public int compareTo(heartBeatV2_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      heartBeatV2_result typedOther = (heartBeatV2_result)other;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(typedOther.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.success, typedOther.success);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetE()).compareTo(typedOther.isSetE());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetE()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.e, typedOther.e);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * Decodes both fields if both are present. A field with the wrong type is skipped and stays
     * null.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 0: // SUCCESS
            if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
              // A fresh ClientHeartbeatAckV2 is created each time, so an earlier success object is
              // never reused or merged.
              this.success = new ClientHeartbeatAckV2();
              this.success.read(iprot);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 1: // E
            if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
              this.e = new CommonException();
              this.e.read(iprot);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      oprot.writeStructBegin(STRUCT_DESC);

      // success takes priority. e is written only when success is null, and an empty reply writes
      // just STOP.
      if (this.isSetSuccess()) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        this.success.write(oprot);
        oprot.writeFieldEnd();
      } else if (this.isSetE()) {
        oprot.writeFieldBegin(E_FIELD_DESC);
        this.e.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Prints nested structs through their own toString, for example
      // "heartBeatV2_result(success:ClientHeartbeatAckV2(...), e:null)".
      StringBuilder sb = new StringBuilder("heartBeatV2_result(");
      boolean first = true;

      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        sb.append(this.success);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("e:");
      if (this.e == null) {
        sb.append("null");
      } else {
        sb.append(this.e);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Has no checks, so it is recv_heartBeatV2 that rejects a reply with neither field.
     */
    public void validate() throws org.apache.thrift.TException {
      // check for required fields
    }

    /**
     * Java serialization writes the compact Thrift form and wraps any TException in an
     * IOException.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

  }

  /**
   * Request body of allocDocID: region with id 1 as a nested AllocRegion struct, and opType with
   * id 2 sent as the I32 value of a CLIENT_OP_TYPE. Both count as present only when non-null.
   */
  public static class allocDocID_args implements org.apache.thrift.TBase<allocDocID_args, allocDocID_args._Fields>, java.io.Serializable, Cloneable {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("allocDocID_args");

    private static final org.apache.thrift.protocol.TField REGION_FIELD_DESC = new org.apache.thrift.protocol.TField("region", org.apache.thrift.protocol.TType.STRUCT, (short)1);
    private static final org.apache.thrift.protocol.TField OP_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("opType", org.apache.thrift.protocol.TType.I32, (short)2);

    /**
     * Null means the region is absent, and write then leaves field 1 out of the message.
     */
    public AllocRegion region;
    /**
     * 
     * @see CLIENT_OP_TYPE
     */
    public CLIENT_OP_TYPE opType;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      /**
       * Id 1 must match REGION_FIELD_DESC and the STRUCT case in read. OP_TYPE below must match id
       * 2, which is read as I32.
       */
      REGION((short)1, "region"),
      /**
       * 
       * @see CLIENT_OP_TYPE
       */
      OP_TYPE((short)2, "opType");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, or null if its not found.
       */
      public static _Fields findByThriftId(int fieldId) {
        // Ids other than 1 and 2 return null.
        switch(fieldId) {
          case 1: // REGION
            return REGION;
          case 2: // OP_TYPE
            return OP_TYPE;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        return byName.get(name);
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(short thriftId, String fieldName) {
        _thriftId = thriftId;
        _fieldName = fieldName;
      }

      public short getThriftFieldId() {
        return _thriftId;
      }

      public String getFieldName() {
        return _fieldName;
      }
    }

    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.REGION, new org.apache.thrift.meta_data.FieldMetaData("region", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, AllocRegion.class)));
      // opType is described as an ENUM of CLIENT_OP_TYPE, while on the wire it travels as an I32.
      tmpMap.put(_Fields.OP_TYPE, new org.apache.thrift.meta_data.FieldMetaData("opType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, CLIENT_OP_TYPE.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(allocDocID_args.class, metaDataMap);
    }

    public allocDocID_args() {
    }

    /**
     * Stores both references as given. Passing null for either one leaves that field absent.
     */
    public allocDocID_args(
      AllocRegion region,
      CLIENT_OP_TYPE opType)
    {
      this();
      this.region = region;
      this.opType = opType;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public allocDocID_args(allocDocID_args other) {
      // region is copied with the AllocRegion copy constructor. opType is assigned directly,
      // because a Java enum constant is a single shared instance.
      if (other.isSetRegion()) {
        this.region = new AllocRegion(other.region);
      }
      if (other.isSetOpType()) {
        this.opType = other.opType;
      }
    }

    public allocDocID_args deepCopy() {
      return new allocDocID_args(this);
    }

    @Override
    public void clear() {
      // Nulls both fields, so a following write sends only STOP.
      this.region = null;
      this.opType = null;
    }

    public AllocRegion getRegion() {
      return this.region;
    }

    public allocDocID_args setRegion(AllocRegion region) {
      this.region = region;
      return this;
    }

    public void unsetRegion() {
      this.region = null;
    }

    /** Returns true if field region is set (has been assigned a value) and false otherwise */
    public boolean isSetRegion() {
      return this.region != null;
    }

    /**
     * Only false has an effect, by nulling region.
     */
    public void setRegionIsSet(boolean value) {
      if (!value) {
        this.region = null;
      }
    }

    /**
     * 
     * @see CLIENT_OP_TYPE
     */
    public CLIENT_OP_TYPE getOpType() {
      return this.opType;
    }

    /**
     * 
     * @see CLIENT_OP_TYPE
     */
    public allocDocID_args setOpType(CLIENT_OP_TYPE opType) {
      this.opType = opType;
      return this;
    }

    public void unsetOpType() {
      this.opType = null;
    }

    /** Returns true if field opType is set (has been assigned a value) and false otherwise */
    public boolean isSetOpType() {
      return this.opType != null;
    }

    /**
     * Only false has an effect, by nulling opType.
     */
    public void setOpTypeIsSet(boolean value) {
      if (!value) {
        this.opType = null;
      }
    }

    /**
     * A null value unsets the field. The value must be an AllocRegion or a CLIENT_OP_TYPE
     * respectively, or the cast fails.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case REGION:
        if (value == null) {
          unsetRegion();
        } else {
          setRegion((AllocRegion)value);
        }
        break;

      case OP_TYPE:
        if (value == null) {
          unsetOpType();
        } else {
          setOpType((CLIENT_OP_TYPE)value);
        }
        break;

      }
    }

    /**
     * Returns the stored references, null when a field is absent.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case REGION:
        return getRegion();

      case OP_TYPE:
        return getOpType();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case REGION:
        return isSetRegion();
      case OP_TYPE:
        return isSetOpType();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof allocDocID_args)
        return this.equals((allocDocID_args)that);
      return false;
    }

    /**
     * region is compared with AllocRegion.equals, and opType with enum equals, which is identity.
     */
    public boolean equals(allocDocID_args that) {
      if (that == null)
        return false;

      boolean this_present_region = true && this.isSetRegion();
      boolean that_present_region = true && that.isSetRegion();
      if (this_present_region || that_present_region) {
        if (!(this_present_region && that_present_region))
          return false;
        if (!this.region.equals(that.region))
          return false;
      }

      boolean this_present_opType = true && this.isSetOpType();
      boolean that_present_opType = true && that.isSetOpType();
      if (this_present_opType || that_present_opType) {
        if (!(this_present_opType && that_present_opType))
          return false;
        if (!this.opType.equals(that.opType))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Returns one constant hash for all instances.
      return 0;
    }

    /**
     * Absent fields sort before present ones. For example, a request without region sorts before
     * any request that has one, whatever the opType.
     */
    public int compareTo(allocDocID_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      allocDocID_args typedOther = (allocDocID_args)other;

      lastComparison = Boolean.valueOf(isSetRegion()).compareTo(typedOther.isSetRegion());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetRegion()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.region, typedOther.region);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetOpType()).compareTo(typedOther.isSetOpType());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetOpType()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.opType, typedOther.opType);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads until STOP. A region arriving as anything other than STRUCT, or an opType arriving as
     * anything other than I32, is skipped.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 1: // REGION
            if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
              this.region = new AllocRegion();
              this.region.read(iprot);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2: // OP_TYPE
            if (field.type == org.apache.thrift.protocol.TType.I32) {
              // The wire integer is passed to CLIENT_OP_TYPE.findByValue, and whatever that
              // returns becomes opType.
              this.opType = CLIENT_OP_TYPE.findByValue(iprot.readI32());
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Each field is written only when it is non-null, so the receiver can tell a missing region
      // or opType from a present one.
      if (this.region != null) {
        oprot.writeFieldBegin(REGION_FIELD_DESC);
        this.region.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.opType != null) {
        oprot.writeFieldBegin(OP_TYPE_FIELD_DESC);
        // Sends the enum's numeric value from getValue(). The reader turns it back into a constant
        // with findByValue.
        oprot.writeI32(this.opType.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Prints region through its own toString and opType by its enum name, or "null" for each one
      // that is absent.
      StringBuilder sb = new StringBuilder("allocDocID_args(");
      boolean first = true;

      sb.append("region:");
      if (this.region == null) {
        sb.append("null");
      } else {
        sb.append(this.region);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("opType:");
      if (this.opType == null) {
        sb.append("null");
      } else {
        sb.append(this.opType);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws org.apache.thrift.TException {
      // check for required fields
    }

    /**
     * Java serialization delegates to write over TCompactProtocol.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    /**
     * This class has no presence BitSet, so read can run directly on the instance that
     * deserialization creates.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

  }

  /**
   * Reply body of allocDocID. success with id 0 is a list of DocIdBlock structs, and e with id 1
   * holds a CommonException. Either one is present when non-null.
   */
  public static class allocDocID_result implements org.apache.thrift.TBase<allocDocID_result, allocDocID_result._Fields>, java.io.Serializable, Cloneable {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("allocDocID_result");

    /**
     * success is declared as LIST, and its element type STRUCT is given in the list header that
     * write emits.
     */
    private static final org.apache.thrift.protocol.TField SUCCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("success", org.apache.thrift.protocol.TType.LIST, (short)0);
    private static final org.apache.thrift.protocol.TField E_FIELD_DESC = new org.apache.thrift.protocol.TField("e", org.apache.thrift.protocol.TType.STRUCT, (short)1);

    public List<DocIdBlock> success;
    public CommonException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      SUCCESS((short)0, "success"),
      E((short)1, "e");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, or null if its not found.
       */
      public static _Fields findByThriftId(int fieldId) {
        switch(fieldId) {
          case 0: // SUCCESS
            return SUCCESS;
          case 1: // E
            return E;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        return byName.get(name);
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(short thriftId, String fieldName) {
        _thriftId = thriftId;
        _fieldName = fieldName;
      }

      public short getThriftFieldId() {
        return _thriftId;
      }

      public String getFieldName() {
        return _fieldName;
      }
    }

    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      // The metadata nests a ListMetaData of DocIdBlock structs under success, which mirrors how
      // read and write handle the field.
      tmpMap.put(_Fields.SUCCESS, new org.apache.thrift.meta_data.FieldMetaData("success", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST,  
                new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, DocIdBlock.class))));
      tmpMap.put(_Fields.E, new org.apache.thrift.meta_data.FieldMetaData("e", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(allocDocID_result.class, metaDataMap);
    }

    public allocDocID_result() {
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to it show in this
     * result.
     */
    public allocDocID_result(
      List<DocIdBlock> success,
      CommonException e)
    {
      this();
      this.success = success;
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public allocDocID_result(allocDocID_result other) {
      // Builds a new ArrayList and copies each element with the DocIdBlock copy constructor. A
      // list of 3 blocks becomes 3 new blocks in the same order.
      if (other.isSetSuccess()) {
        List<DocIdBlock> __this__success = new ArrayList<DocIdBlock>();
        for (DocIdBlock other_success_element : other.success) {
          DocIdBlock __this__success_copy = new DocIdBlock(other_success_element);
          __this__success.add(__this__success_copy);
        }
        this.success = __this__success;
      }
      if (other.isSetE()) {
        this.e = new CommonException(other.e);
      }
    }

    public allocDocID_result deepCopy() {
      return new allocDocID_result(this);
    }

    @Override
    public void clear() {
      this.success = null;
      this.e = null;
    }

    /**
     * Gives 0 both when success is null and when it is empty.
     */
    public int getSuccessSize() {
      return (this.success == null) ? 0 : this.success.size();
    }

    public java.util.Iterator<DocIdBlock> getSuccessIterator() {
      // Returns null, not an empty iterator, when success is absent, so callers must check for
      // null before iterating.
      return (this.success == null) ? null : this.success.iterator();
    }

    /**
     * Creates an ArrayList on the first call, after which elements are appended in call order.
     */
    public void addToSuccess(DocIdBlock elem) {
      if (this.success == null) {
        this.success = new ArrayList<DocIdBlock>();
      }
      this.success.add(elem);
    }

    public List<DocIdBlock> getSuccess() {
      return this.success;
    }

    /**
     * Takes the caller's list by reference. Passing an empty list still counts as present, and it
     * is written as a zero-length list.
     */
    public allocDocID_result setSuccess(List<DocIdBlock> success) {
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      return this.success != null;
    }

    public void setSuccessIsSet(boolean value) {
      if (!value) {
        this.success = null;
      }
    }

    public CommonException getE() {
      return this.e;
    }

    public allocDocID_result setE(CommonException e) {
      this.e = e;
      return this;
    }

    public void unsetE() {
      this.e = null;
    }

    /** Returns true if field e is set (has been assigned a value) and false otherwise */
    public boolean isSetE() {
      return this.e != null;
    }

    public void setEIsSet(boolean value) {
      if (!value) {
        this.e = null;
      }
    }

    /**
     * A null value unsets the field. The List cast is unchecked, so its element type is not
     * verified here.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          setSuccess((List<DocIdBlock>)value);
        }
        break;

      case E:
        if (value == null) {
          unsetE();
        } else {
          setE((CommonException)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SUCCESS:
        return getSuccess();

      case E:
        return getE();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SUCCESS:
        return isSetSuccess();
      case E:
        return isSetE();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof allocDocID_result)
        return this.equals((allocDocID_result)that);
      return false;
    }

    /**
     * The lists are compared with List.equals, which is element by element in order and relies on
     * DocIdBlock.equals.
     */
    public boolean equals(allocDocID_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        if (!this.success.equals(that.success))
          return false;
      }

      boolean this_present_e = true && this.isSetE();
      boolean that_present_e = true && that.isSetE();
      if (this_present_e || that_present_e) {
        if (!(this_present_e && that_present_e))
          return false;
        if (!this.e.equals(that.e))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Returns one constant for every instance.
      return 0;
    }

    /**
     * A result holding a list sorts after one without it. Two present lists are then ordered by
     * TBaseHelper, and only if they tie is e compared.
     */
    public int compareTo(allocDocID_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      allocDocID_result typedOther = (allocDocID_result)other;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(typedOther.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.success, typedOther.success);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetE()).compareTo(typedOther.isSetE());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetE()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.e, typedOther.e);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 0: // SUCCESS
            if (field.type == org.apache.thrift.protocol.TType.LIST) {
              {
                // The element count in the list header sizes the ArrayList, and a negative count
                // from a corrupt stream makes the constructor throw IllegalArgumentException. Each
                // element is read as a new DocIdBlock, in wire order.
                org.apache.thrift.protocol.TList _list1 = iprot.readListBegin();
                this.success = new ArrayList<DocIdBlock>(_list1.size);
                for (int _i2 = 0; _i2 < _list1.size; ++_i2)
                {
                  DocIdBlock _elem3;
                  _elem3 = new DocIdBlock();
                  _elem3.read(iprot);
                  this.success.add(_elem3);
                }
                // readListEnd must run before readFieldEnd, so that the protocol's state matches
                // the nesting.
                iprot.readListEnd();
              }
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 1: // E
            if (field.type == org.apache.thrift.protocol.TType.STRUCT) {
              this.e = new CommonException();
              this.e.read(iprot);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      oprot.writeStructBegin(STRUCT_DESC);

      // success takes priority over e. A non-null list is always sent, even an empty one, and e is
      // written only when success is null.
      if (this.isSetSuccess()) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        {
          // The list header declares STRUCT elements and the current size, which the reader uses
          // as its loop bound.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, this.success.size()));
          for (DocIdBlock _iter4 : this.success)
          {
            _iter4.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      } else if (this.isSetE()) {
        oprot.writeFieldBegin(E_FIELD_DESC);
        this.e.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Prints the list through List.toString, so each DocIdBlock appears through its own
      // toString.
      StringBuilder sb = new StringBuilder("allocDocID_result(");
      boolean first = true;

      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        sb.append(this.success);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("e:");
      if (this.e == null) {
        sb.append("null");
      } else {
        sb.append(this.e);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws org.apache.thrift.TException {
      // check for required fields
    }

    /**
     * Java serialization writes the compact Thrift encoding instead of the default field
     * serialization.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      try {
        // Any TException raised while decoding reaches the caller as an IOException.
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

  }

}
