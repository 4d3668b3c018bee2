/*
 * Implements a request/reply service over Apache Thrift for sending log records and querying hot
 * queries and search counts. The nested Client turns each Iface call into a named message carrying
 * an args struct, then blocks until the matching result struct comes back. The nested Processor
 * maps incoming message names to handlers that unpack the args, call a server-side Iface
 * implementation, and pack its return value or HDException into a result struct. The six nested
 * structs hold the wire form of each call's arguments and results. Each reads and writes itself
 * field by field by numeric id, tracks which fields are present, and routes Java serialization
 * through the compact protocol.
 */
package com.netease.backend.hdir.common.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TBaseProcessor;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Serves only as a namespace for the nested interface, client, processor and structs; it has no
 * state of its own.
 */
public class LogService {

  /**
   * Contract shared by Client and by the handler given to Processor. An HDException from
   * getHotQuery or getSearchCount travels back to the caller as field 1 of the result struct.
   * Other failures surface as TException.
   */
  public interface Iface {

    /**
     * Takes a list of LogRecord structs and returns nothing, yet a Client caller still blocks
     * until the empty reply arrives.
     */
    public void sendLog(List<LogRecord> logs) throws TException;

    /**
     * The four arguments travel as fields 1 to 4 of getHotQuery_args, and the returned list comes
     * back as field 0 of getHotQuery_result.
     */
    public List<HDHotQueryItem> getHotQuery(String appName, long time, int number, int interTime) throws HDException, TException;

    /**
     * The three arguments travel as fields 1 to 3 of getSearchCount_args, and the list of counts
     * comes back as field 0 of getSearchCount_result.
     */
    public List<Integer> getSearchCount(String appName, long time, int number) throws HDException, TException;

  }

  /**
   * Each public call is a send_ step followed by a recv_ step on the same protocol pair, so
   * replies are read in the order requests were written. A second call on one instance must
   * therefore wait until the first call's reply has been read.
   */
  public static class Client extends TServiceClient implements Iface {
    public Client(TProtocol prot)
    {
      // Passes the one protocol for both directions, which suits a single two-way transport.
      super(prot, prot);
    }

    /**
     * Separate protocols let replies be read from a different stream than the one requests are
     * written to.
     */
    public Client(TProtocol iprot, TProtocol oprot) {
      super(iprot, oprot);
    }

    public void sendLog(List<LogRecord> logs) throws TException
    {
      // Waits in recv_sendLog for the server's reply, so returning means the handler finished, not
      // merely that the request was written.
      send_sendLog(logs);
      recv_sendLog();
    }

    public void send_sendLog(List<LogRecord> logs) throws TException
    {
      // setLogs stores the caller's list itself rather than a copy; it is encoded when sendBase
      // writes args.
      sendLog_args args = new sendLog_args();
      args.setLogs(logs);
      // The name sendLog is the key Processor uses to pick its handler, so it must match the entry
      // registered in getProcessMap.
      sendBase("sendLog", args);
    }

    public void recv_sendLog() throws TException
    {
      // sendLog_result has no fields, so reading it only consumes the empty reply struct and
      // confirms the call completed.
      sendLog_result result = new sendLog_result();
      receiveBase(result, "sendLog");
      // Nothing is returned because the reply carries no data.
      return;
    }

    public List<HDHotQueryItem> getHotQuery(String appName, long time, int number, int interTime) throws HDException, TException
    {
      // The request must be fully written before the reply is read, which is why send_ runs first.
      send_getHotQuery(appName, time, number, interTime);
      return recv_getHotQuery();
    }

    public void send_getHotQuery(String appName, long time, int number, int interTime) throws TException
    {
      // All four setters mark their fields present, so time, number and interTime count as set
      // even when they are zero.
      getHotQuery_args args = new getHotQuery_args();
      args.setAppName(appName);
      args.setTime(time);
      args.setNumber(number);
      args.setInterTime(interTime);
      // The message name getHotQuery must match the Processor key for this call to dispatch.
      sendBase("getHotQuery", args);
    }

    /**
     * Decides the outcome in a fixed order. A non-null success list is returned first, then a
     * non-null HDException is rethrown. If the reply carried neither, a TApplicationException with
     * MISSING_RESULT is thrown.
     */
    public List<HDHotQueryItem> recv_getHotQuery() throws HDException, TException
    {
      getHotQuery_result result = new getHotQuery_result();
      receiveBase(result, "getHotQuery");
      // An empty list still counts as set, because isSetSuccess only tests for null, so an empty
      // reply list is returned rather than treated as missing.
      if (result.isSetSuccess()) {
        return result.success;
      }
      // Checked only after success, so if a reply somehow held both, the list would win and the
      // exception would be ignored.
      if (result.e != null) {
        throw result.e;
      }
      // Reached when the server wrote an empty result struct. For example, if the handler returns
      // null without throwing, result.write skips both fields and the reply decodes with neither
      // set.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getHotQuery failed: unknown result");
    }

    public List<Integer> getSearchCount(String appName, long time, int number) throws HDException, TException
    {
      // Same send-then-receive pairing as getHotQuery, on the same protocols.
      send_getSearchCount(appName, time, number);
      return recv_getSearchCount();
    }

    public void send_getSearchCount(String appName, long time, int number) throws TException
    {
      // Setting time and number through setters marks both as present even for zero values.
      getSearchCount_args args = new getSearchCount_args();
      args.setAppName(appName);
      args.setTime(time);
      args.setNumber(number);
      // The message name getSearchCount must match the Processor key registered for this call.
      sendBase("getSearchCount", args);
    }

    /**
     * Uses the same order as recv_getHotQuery: a non-null list is returned, then a non-null
     * HDException is rethrown, and otherwise MISSING_RESULT is thrown.
     */
    public List<Integer> recv_getSearchCount() throws HDException, TException
    {
      getSearchCount_result result = new getSearchCount_result();
      receiveBase(result, "getSearchCount");
      if (result.isSetSuccess()) {
        return result.success;
      }
      if (result.e != null) {
        throw result.e;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getSearchCount failed: unknown result");
    }

  }

  /**
   * Dispatches each incoming message by name to one of three ProcessFunction handlers.
   * TBaseProcessor reads the args struct from getEmptyArgsInstance, calls getResult, and writes
   * the returned result struct back as the reply.
   */
  public static class Processor<I extends Iface> extends TBaseProcessor implements TProcessor {
    public Processor(I iface) {
      // Starts from a fresh empty map, so only this service's three handlers are registered.
      super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends TBase>>()));
    }

    /**
     * Lets a subclass pass a map that already holds its own handlers. The three handlers here are
     * added to that map and replace any entries with the same names.
     */
    protected Processor(I iface, Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    /**
     * Fills the given map in place and returns that same map. The keys are the message names the
     * Client sends, so renaming one side alone makes calls fail to dispatch.
     */
    private static <I extends Iface> Map<String,  ProcessFunction<I, ? extends  TBase>> getProcessMap(Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      processMap.put("sendLog", new sendLog());
      processMap.put("getHotQuery", new getHotQuery());
      processMap.put("getSearchCount", new getSearchCount());
      return processMap;
    }

    /**
     * Handler for sendLog messages; its empty result struct serves only as an acknowledgement.
     */
    private static class sendLog<I extends Iface> extends ProcessFunction<I, sendLog_args> {
      public sendLog() {
        super("sendLog");
      }

      /**
       * Gives the base class a blank struct into which the request's fields are read before
       * getResult runs.
       */
      protected sendLog_args getEmptyArgsInstance() {
        return new sendLog_args();
      }

      /**
       * Any exception from the handler propagates out of getResult, because sendLog_result has no
       * slot for an application exception.
       */
      protected sendLog_result getResult(I iface, sendLog_args args) throws TException {
        sendLog_result result = new sendLog_result();
        // Passes args.logs directly, which is null when the request carried no logs field.
        iface.sendLog(args.logs);
        return result;
      }
    }

    /**
     * Handler for getHotQuery messages; it turns the handler's return value or HDException into a
     * getHotQuery_result.
     */
    private static class getHotQuery<I extends Iface> extends ProcessFunction<I, getHotQuery_args> {
      public getHotQuery() {
        super("getHotQuery");
      }

      protected getHotQuery_args getEmptyArgsInstance() {
        return new getHotQuery_args();
      }

      /**
       * An HDException is caught and stored in result.e so it reaches the client as data. Any
       * other exception leaves getResult and is handled by the base processor.
       */
      protected getHotQuery_result getResult(I iface, getHotQuery_args args) throws TException {
        getHotQuery_result result = new getHotQuery_result();
        try {
          // If the handler returns null, success stays unset, and with e also null the client ends
          // in MISSING_RESULT.
          result.success = iface.getHotQuery(args.appName, args.time, args.number, args.interTime);
        } catch (HDException e) {
          result.e = e;
        }
        return result;
      }
    }

    /**
     * Handler for getSearchCount messages, built the same way as the getHotQuery handler.
     */
    private static class getSearchCount<I extends Iface> extends ProcessFunction<I, getSearchCount_args> {
      public getSearchCount() {
        super("getSearchCount");
      }

      protected getSearchCount_args getEmptyArgsInstance() {
        return new getSearchCount_args();
      }

      /**
       * Catches only HDException; its value goes into result.e, while other exceptions propagate.
       */
      protected getSearchCount_result getResult(I iface, getSearchCount_args args) throws TException {
        getSearchCount_result result = new getSearchCount_result();
        try {
          // The returned list is stored as-is. A null return leaves both fields unset, which the
          // client reports as MISSING_RESULT.
          result.success = iface.getSearchCount(args.appName, args.time, args.number);
        } catch (HDException e) {
          result.e = e;
        }
        return result;
      }
    }

  }

  /**
   * Wire form of sendLog's single argument: field 1, a list of LogRecord structs. A null list
   * means the field is absent, so it is neither written nor counted as set.
   */
  public static class sendLog_args implements TBase<sendLog_args, sendLog_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("sendLog_args");

    /**
     * Id 1 and type LIST must match the case 1 branch in read and the layout the peer uses.
     */
    private static final TField LOGS_FIELD_DESC = new TField("logs", TType.LIST, (short)1);

    /**
     * Public, so it can be assigned directly; presence is simply whether it is non-null.
     */
    public List<LogRecord> logs;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Pairs wire id 1 with the name logs; findByThriftId and findByName both resolve to this
       * constant.
       */
      LOGS((short)1, "logs");
  
    /**
     * Filled once from every constant in the static block below, so findByName is a single map
     * lookup.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Runs at class initialization, before any lookup by name can happen.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch(fieldId) {
          case 1: // LOGS
            return LOGS;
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
      // Turns an unknown id into an IllegalArgumentException carrying that id in its message.
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    /**
     * Numeric id used on the wire for this field.
     */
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

    /**
     * Read-only map from each field to its name, requirement and type. It is also registered with
     * FieldMetaData under this class, so the metadata can be found by class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      // DEFAULT requirement means the field is neither required nor optional, so validate has
      // nothing to enforce for it.
      tmpMap.put(_Fields.LOGS, new FieldMetaData("logs", TFieldRequirementType.DEFAULT, 
          new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, LogRecord.class))));
      // Wrapping the EnumMap makes the published map read-only.
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(sendLog_args.class, metaDataMap);
    }

    public sendLog_args() {
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through this
     * struct.
     */
    public sendLog_args(
      List<LogRecord> logs)
    {
      this();
      this.logs = logs;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public sendLog_args(sendLog_args other) {
      // Copies each LogRecord through its copy constructor into a new ArrayList, so the copy
      // shares no list or element with other. An unset list stays null.
      if (other.isSetLogs()) {
        List<LogRecord> __this__logs = new ArrayList<LogRecord>();
        for (LogRecord other_element : other.logs) {
          __this__logs.add(new LogRecord(other_element));
        }
        this.logs = __this__logs;
      }
    }

    /**
     * Delegates to the copy constructor, so it has the same element-by-element copying.
     */
    public sendLog_args deepCopy() {
      return new sendLog_args(this);
    }

    @Override
    public void clear() {
      // Dropping the list returns the struct to the unset state a no-argument instance has.
      this.logs = null;
    }

    /**
     * Returns 0 for a null list, so size alone cannot tell unset from empty.
     */
    public int getLogsSize() {
      return (this.logs == null) ? 0 : this.logs.size();
    }

    public Iterator<LogRecord> getLogsIterator() {
      // Returns null rather than an empty iterator when the list is unset, so callers must check
      // before iterating.
      return (this.logs == null) ? null : this.logs.iterator();
    }

    /**
     * Creates the list lazily, so adding one element also makes the field set.
     */
    public void addToLogs(LogRecord elem) {
      if (this.logs == null) {
        this.logs = new ArrayList<LogRecord>();
      }
      this.logs.add(elem);
    }

    public List<LogRecord> getLogs() {
      return this.logs;
    }

    /**
     * Returns this so calls can be chained; passing null here unsets the field.
     */
    public sendLog_args setLogs(List<LogRecord> logs) {
      this.logs = logs;
      return this;
    }

    public void unsetLogs() {
      this.logs = null;
    }

    /** Returns true if field logs is set (has been assigned a value) and false otherwise */
    public boolean isSetLogs() {
      return this.logs != null;
    }

    /**
     * Passing true has no effect, because presence is defined by a non-null list; only false
     * changes state, by dropping the list.
     */
    public void setLogsIsSet(boolean value) {
      if (!value) {
        this.logs = null;
      }
    }

    /**
     * A null value unsets the field. Any other value is cast to List<LogRecord>, so a value of
     * another type fails with ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case LOGS:
        if (value == null) {
          unsetLogs();
        } else {
          setLogs((List<LogRecord>)value);
        }
        break;

      }
    }

    /**
     * Returns the live list, not a copy, or null when unset.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case LOGS:
        return getLogs();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Rejects a null field up front with IllegalArgumentException instead of letting the switch
      // fail on it.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case LOGS:
        return isSetLogs();
      }
      throw new IllegalStateException();
    }

    /**
     * Accepts any object but delegates only for sendLog_args instances; every other type is
     * unequal.
     */
    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof sendLog_args)
        return this.equals((sendLog_args)that);
      return false;
    }

    /**
     * Two structs are equal when both lack logs, or when both hold lists that are equal element by
     * element. One set and one unset is unequal.
     */
    public boolean equals(sendLog_args that) {
      if (that == null)
        return false;

      // The true && prefix has no effect, so presence is just isSetLogs.
      boolean this_present_logs = true && this.isSetLogs();
      boolean that_present_logs = true && that.isSetLogs();
      if (this_present_logs || that_present_logs) {
        if (!(this_present_logs && that_present_logs))
          return false;
        if (!this.logs.equals(that.logs))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Every instance hashes to 0, which stays consistent with equals because equal objects
      // always share that value.
      return 0;
    }

    /**
     * Orders first by class name when the classes differ. Then an unset list sorts before a set
     * one, since false precedes true, and finally set lists are compared through TBaseHelper.
     */
    public int compareTo(sendLog_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      sendLog_args typedOther = (sendLog_args)other;

      lastComparison = Boolean.valueOf(isSetLogs()).compareTo(typedOther.isSetLogs());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetLogs()) {
        lastComparison = TBaseHelper.compareTo(this.logs, typedOther.logs);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Translates a wire id into a field constant, returning null for any id other than 1.
     */
    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads fields until a STOP marker. Field 1 is decoded only when its wire type is LIST.
     * Anything else, including unknown ids, is skipped so the stream stays aligned for the next
     * field.
     */
    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 1: // LOGS
            if (field.type == TType.LIST) {
              {
                TList _list0 = iprot.readListBegin();
                // Sizes the list from the count on the wire and replaces any list read earlier, so
                // a repeated field 1 keeps only its last occurrence.
                this.logs = new ArrayList<LogRecord>(_list0.size);
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  LogRecord _elem2;
                  // Each element is a fresh LogRecord filled by its own read, which consumes
                  // exactly that element's bytes.
                  _elem2 = new LogRecord();
                  _elem2.read(iprot);
                  this.logs.add(_elem2);
                }
                iprot.readListEnd();
              }
            } else { 
              // A logs field sent with a non-LIST type is skipped and leaves the current list
              // untouched.
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the whole struct has been read; it checks nothing here because no field is
      // required.
      validate();
    }

    /**
     * Writes the logs field only when it is non-null, then the STOP marker. An empty but non-null
     * list is still written, with a count of 0.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.logs != null) {
        oprot.writeFieldBegin(LOGS_FIELD_DESC);
        {
          // The list header records element type STRUCT and the size, which read later uses to
          // allocate the list and count its loop.
          oprot.writeListBegin(new TList(TType.STRUCT, this.logs.size()));
          for (LogRecord _iter3 : this.logs)
          {
            _iter3.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Prints logs:null when unset, or the list's own toString otherwise; for example, an empty
      // list gives sendLog_args(logs:[]).
      StringBuilder sb = new StringBuilder("sendLog_args(");
      boolean first = true;

      sb.append("logs:");
      if (this.logs == null) {
        sb.append("null");
      } else {
        sb.append(this.logs);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Routes Java serialization through the compact protocol: the struct is written with write,
     * and any TException is rethrown as an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Mirrors writeObject by reading the same compact encoding back through read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

  /**
   * Reply for sendLog. It has no fields, so on the wire it is just an empty struct that confirms
   * the call completed.
   */
  public static class sendLog_result implements TBase<sendLog_result, sendLog_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("sendLog_result");



    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
  /**
   * With no constants, findByThriftId always returns null, findByThriftIdOrThrow always throws,
   * and byName stays empty.
   */
  ;
  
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

    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      // The metadata map is empty but still registered, so a lookup by this class finds an entry.
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(sendLog_result.class, metaDataMap);
    }

    /**
     * All instances are interchangeable because there is no state.
     */
    public sendLog_result() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public sendLog_result(sendLog_result other) {
    }

    /**
     * Copying an empty struct just creates another empty instance.
     */
    public sendLog_result deepCopy() {
      return new sendLog_result(this);
    }

    @Override
    public void clear() {
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof sendLog_result)
        return this.equals((sendLog_result)that);
      return false;
    }

    /**
     * Every non-null instance is equal to every other, since there are no fields to compare.
     */
    public boolean equals(sendLog_result that) {
      if (that == null)
        return false;

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Returns 0 for any two instances of this class; only a different class changes the order.
     */
    public int compareTo(sendLog_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      sendLog_result typedOther = (sendLog_result)other;

      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * Skips every field it meets until STOP, so any fields present in the input are discarded.
     */
    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) { 
          break;
        }
        switch (field.id) {
          default:
            TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      validate();
    }

    /**
     * Writes only the struct begin, STOP and end markers, and makes no validate call.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Always yields sendLog_result().
      StringBuilder sb = new StringBuilder("sendLog_result(");
      boolean first = true;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

  /**
   * Wire form of getHotQuery's four arguments at ids 1 to 4. appName counts as present when
   * non-null. The three primitives use bits in __isset_bit_vector, because their zero values
   * cannot signal absence.
   */
  public static class getHotQuery_args implements TBase<getHotQuery_args, getHotQuery_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("getHotQuery_args");

    /**
     * These ids and types must line up with the case labels in read and with the peer's layout: 1
     * is STRING, 2 is I64, 3 is I32 and 4 is I32.
     */
    private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
    private static final TField TIME_FIELD_DESC = new TField("time", TType.I64, (short)2);
    private static final TField NUMBER_FIELD_DESC = new TField("number", TType.I32, (short)3);
    private static final TField INTER_TIME_FIELD_DESC = new TField("interTime", TType.I32, (short)4);

    /**
     * Public fields can be assigned directly, which does not touch the isset bits; the setters
     * update the value and the bit together.
     */
    public String appName;
    public long time;
    public int number;
    public int interTime;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Constant order follows the ids, which is also the order compareTo uses for its
       * field-by-field checks.
       */
      APP_NAME((short)1, "appName"),
      TIME((short)2, "time"),
      NUMBER((short)3, "number"),
      INTER_TIME((short)4, "interTime");
  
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
      // Maps ids 1 to 4 onto their constants; any other id gives null, which read handles by
      // skipping the field.
      switch(fieldId) {
          case 1: // APP_NAME
            return APP_NAME;
          case 2: // TIME
            return TIME;
          case 3: // NUMBER
            return NUMBER;
          case 4: // INTER_TIME
            return INTER_TIME;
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
    private static final int __TIME_ISSET_ID = 0;
    /**
     * Number takes bit 1 and interTime bit 2 after time's bit 0, so three bits cover all the
     * primitives.
     */
    private static final int __NUMBER_ISSET_ID = 1;
    private static final int __INTERTIME_ISSET_ID = 2;
    /**
     * A set bit means that field was assigned through a setter, the full constructor or read;
     * plain field assignment leaves it unchanged.
     */
    private BitSet __isset_bit_vector = new BitSet(3);

    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      // Primitive fields are described by FieldValueMetaData of their wire type, with no nested
      // class.
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.TIME, new FieldMetaData("time", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.I64)));
      tmpMap.put(_Fields.NUMBER, new FieldMetaData("number", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.I32)));
      tmpMap.put(_Fields.INTER_TIME, new FieldMetaData("interTime", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.I32)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getHotQuery_args.class, metaDataMap);
    }

    public getHotQuery_args() {
    }

    /**
     * Marks every primitive as set, so all four fields count as present even when they are zero.
     */
    public getHotQuery_args(
      String appName,
      long time,
      int number,
      int interTime)
    {
      this();
      this.appName = appName;
      this.time = time;
      setTimeIsSet(true);
      this.number = number;
      setNumberIsSet(true);
      this.interTime = interTime;
      setInterTimeIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getHotQuery_args(getHotQuery_args other) {
      // Clears and then ORs, so this object's bits become an exact copy of other's. The primitive
      // values are copied as-is whatever their bits say.
      __isset_bit_vector.clear();
      __isset_bit_vector.or(other.__isset_bit_vector);
      if (other.isSetAppName()) {
        // String is immutable, so sharing the reference is enough for a deep copy.
        this.appName = other.appName;
      }
      this.time = other.time;
      this.number = other.number;
      this.interTime = other.interTime;
    }

    public getHotQuery_args deepCopy() {
      return new getHotQuery_args(this);
    }

    @Override
    public void clear() {
      // Resets every field to absent and each primitive to 0, matching a freshly built instance.
      this.appName = null;
      setTimeIsSet(false);
      this.time = 0;
      setNumberIsSet(false);
      this.number = 0;
      setInterTimeIsSet(false);
      this.interTime = 0;
    }

    public String getAppName() {
      return this.appName;
    }

    public getHotQuery_args setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public void unsetAppName() {
      this.appName = null;
    }

    /** Returns true if field appName is set (has been assigned a value) and false otherwise */
    public boolean isSetAppName() {
      return this.appName != null;
    }

    /**
     * Passing true does nothing, because appName's presence is tied to being non-null.
     */
    public void setAppNameIsSet(boolean value) {
      if (!value) {
        this.appName = null;
      }
    }

    public long getTime() {
      return this.time;
    }

    /**
     * Stores the value and sets bit 0 together, so isSetTime becomes true even for a time of 0.
     */
    public getHotQuery_args setTime(long time) {
      this.time = time;
      setTimeIsSet(true);
      return this;
    }

    /**
     * Clears only the bit. The stored value stays and is still sent by write, which always writes
     * the three primitives.
     */
    public void unsetTime() {
      __isset_bit_vector.clear(__TIME_ISSET_ID);
    }

    /** Returns true if field time is set (has been assigned a value) and false otherwise */
    public boolean isSetTime() {
      return __isset_bit_vector.get(__TIME_ISSET_ID);
    }

    public void setTimeIsSet(boolean value) {
      __isset_bit_vector.set(__TIME_ISSET_ID, value);
    }

    public int getNumber() {
      return this.number;
    }

    /**
     * Sets bit 1 along with the value and returns this for chaining.
     */
    public getHotQuery_args setNumber(int number) {
      this.number = number;
      setNumberIsSet(true);
      return this;
    }

    public void unsetNumber() {
      __isset_bit_vector.clear(__NUMBER_ISSET_ID);
    }

    /** Returns true if field number is set (has been assigned a value) and false otherwise */
    public boolean isSetNumber() {
      return __isset_bit_vector.get(__NUMBER_ISSET_ID);
    }

    public void setNumberIsSet(boolean value) {
      __isset_bit_vector.set(__NUMBER_ISSET_ID, value);
    }

    public int getInterTime() {
      return this.interTime;
    }

    /**
     * Sets bit 2 along with the value, so isSetInterTime reports true from here on.
     */
    public getHotQuery_args setInterTime(int interTime) {
      this.interTime = interTime;
      setInterTimeIsSet(true);
      return this;
    }

    public void unsetInterTime() {
      __isset_bit_vector.clear(__INTERTIME_ISSET_ID);
    }

    /** Returns true if field interTime is set (has been assigned a value) and false otherwise */
    public boolean isSetInterTime() {
      return __isset_bit_vector.get(__INTERTIME_ISSET_ID);
    }

    public void setInterTimeIsSet(boolean value) {
      __isset_bit_vector.set(__INTERTIME_ISSET_ID, value);
    }

    /**
     * The casts unbox values, so TIME needs a Long while NUMBER and INTER_TIME need an Integer.
     * For example, passing an Integer for TIME throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case APP_NAME:
        if (value == null) {
          unsetAppName();
        } else {
          setAppName((String)value);
        }
        break;

      case TIME:
        if (value == null) {
          unsetTime();
        } else {
          setTime((Long)value);
        }
        break;

      case NUMBER:
        if (value == null) {
          unsetNumber();
        } else {
          setNumber((Integer)value);
        }
        break;

      case INTER_TIME:
        if (value == null) {
          unsetInterTime();
        } else {
          setInterTime((Integer)value);
        }
        break;

      }
    }

    /**
     * Returns primitives boxed, as a Long for time and Integers for number and interTime, whether
     * or not their bits are set.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case APP_NAME:
        return getAppName();

      case TIME:
        return new Long(getTime());

      case NUMBER:
        return new Integer(getNumber());

      case INTER_TIME:
        return new Integer(getInterTime());

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // A null field is rejected before the switch can fail on it.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case APP_NAME:
        return isSetAppName();
      case TIME:
        return isSetTime();
      case NUMBER:
        return isSetNumber();
      case INTER_TIME:
        return isSetInterTime();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof getHotQuery_args)
        return this.equals((getHotQuery_args)that);
      return false;
    }

    /**
     * appName is compared only when present on either side. The primitives are always compared by
     * value, because their presence flags are fixed to true and the isset bits are not consulted.
     * For example, two instances with time 5, one set by setTime and one by direct assignment, are
     * equal.
     */
    public boolean equals(getHotQuery_args that) {
      if (that == null)
        return false;

      boolean this_present_appName = true && this.isSetAppName();
      boolean that_present_appName = true && that.isSetAppName();
      if (this_present_appName || that_present_appName) {
        if (!(this_present_appName && that_present_appName))
          return false;
        if (!this.appName.equals(that.appName))
          return false;
      }

      // Fixed to true, so this branch always runs and only the two values decide.
      boolean this_present_time = true;
      boolean that_present_time = true;
      if (this_present_time || that_present_time) {
        if (!(this_present_time && that_present_time))
          return false;
        if (this.time != that.time)
          return false;
      }

      boolean this_present_number = true;
      boolean that_present_number = true;
      if (this_present_number || that_present_number) {
        if (!(this_present_number && that_present_number))
          return false;
        if (this.number != that.number)
          return false;
      }

      boolean this_present_interTime = true;
      boolean that_present_interTime = true;
      if (this_present_interTime || that_present_interTime) {
        if (!(this_present_interTime && that_present_interTime))
          return false;
        if (this.interTime != that.interTime)
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Compares fields in id order. For each one, an unset field sorts before a set one, and values
     * are compared only when both sides are set. For example, time unset on both sides moves
     * straight on to number.
     */
    public int compareTo(getHotQuery_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      getHotQuery_args typedOther = (getHotQuery_args)other;

      lastComparison = Boolean.valueOf(isSetAppName()).compareTo(typedOther.isSetAppName());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetAppName()) {
        lastComparison = TBaseHelper.compareTo(this.appName, typedOther.appName);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetTime()).compareTo(typedOther.isSetTime());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetTime()) {
        lastComparison = TBaseHelper.compareTo(this.time, typedOther.time);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetNumber()).compareTo(typedOther.isSetNumber());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetNumber()) {
        lastComparison = TBaseHelper.compareTo(this.number, typedOther.number);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetInterTime()).compareTo(typedOther.isSetInterTime());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetInterTime()) {
        lastComparison = TBaseHelper.compareTo(this.interTime, typedOther.interTime);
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
     * Each primitive is stored and its bit set only when the wire type matches. A field sent with
     * the wrong type is skipped, leaving the old value and bit untouched.
     */
    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 1: // APP_NAME
            if (field.type == TType.STRING) {
              // An absent appName field leaves the string as it was, null for a fresh instance.
              this.appName = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2: // TIME
            if (field.type == TType.I64) {
              this.time = iprot.readI64();
              setTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3: // NUMBER
            if (field.type == TType.I32) {
              this.number = iprot.readI32();
              setNumberIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 4: // INTER_TIME
            if (field.type == TType.I32) {
              this.interTime = iprot.readI32();
              setInterTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            // Unknown ids are skipped whole by type, so whatever follows them is still parsed
            // correctly.
            TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      validate();
    }

    /**
     * appName is written only when non-null, but time, number and interTime are always written. An
     * instance with nothing set therefore still sends three zero-valued fields.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.appName != null) {
        oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
        oprot.writeString(this.appName);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(TIME_FIELD_DESC);
      oprot.writeI64(this.time);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(NUMBER_FIELD_DESC);
      oprot.writeI32(this.number);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(INTER_TIME_FIELD_DESC);
      oprot.writeI32(this.interTime);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // A fresh instance prints as getHotQuery_args(appName:null, time:0, number:0, interTime:0);
      // unset primitives show their stored values.
      StringBuilder sb = new StringBuilder("getHotQuery_args(");
      boolean first = true;

      sb.append("appName:");
      if (this.appName == null) {
        sb.append("null");
      } else {
        sb.append(this.appName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("time:");
      sb.append(this.time);
      first = false;
      if (!first) sb.append(", ");
      sb.append("number:");
      sb.append(this.number);
      first = false;
      if (!first) sb.append(", ");
      sb.append("interTime:");
      sb.append(this.interTime);
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Replaces the bit vector before reading, because read only sets bits. BitSet grows as needed,
     * so the initial size of 1 still holds all three bits.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
        __isset_bit_vector = new BitSet(1);
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

  /**
   * Reply for getHotQuery. Field 0 holds the returned list of HDHotQueryItem structs and field 1
   * an HDException. Processor fills one of them, and the Client reads success first.
   */
  public static class getHotQuery_result implements TBase<getHotQuery_result, getHotQuery_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("getHotQuery_result");

    /**
     * Success uses id 0, the slot for a return value, while the declared exception takes id 1.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.LIST, (short)0);
    private static final TField E_FIELD_DESC = new TField("e", TType.STRUCT, (short)1);

    /**
     * Non-null means the call returned, even with an empty list.
     */
    public List<HDHotQueryItem> success;
    /**
     * Non-null means the handler threw HDException; recv_getHotQuery rethrows this very object.
     */
    public HDException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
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

    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, HDHotQueryItem.class))));
      // e is described only as a STRUCT, without naming its class, whereas the success element
      // class HDHotQueryItem is given.
      tmpMap.put(_Fields.E, new FieldMetaData("e", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getHotQuery_result.class, metaDataMap);
    }

    public getHotQuery_result() {
    }

    public getHotQuery_result(
      List<HDHotQueryItem> success,
      HDException e)
    {
      this();
      this.success = success;
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getHotQuery_result(getHotQuery_result other) {
      // Copies each item and the exception through their copy constructors, so the copy shares no
      // nested struct with other.
      if (other.isSetSuccess()) {
        List<HDHotQueryItem> __this__success = new ArrayList<HDHotQueryItem>();
        for (HDHotQueryItem other_element : other.success) {
          __this__success.add(new HDHotQueryItem(other_element));
        }
        this.success = __this__success;
      }
      if (other.isSetE()) {
        this.e = new HDException(other.e);
      }
    }

    public getHotQuery_result deepCopy() {
      return new getHotQuery_result(this);
    }

    @Override
    public void clear() {
      // Clearing both fields puts the struct in the state that makes a client report
      // MISSING_RESULT if it were sent.
      this.success = null;
      this.e = null;
    }

    public int getSuccessSize() {
      return (this.success == null) ? 0 : this.success.size();
    }

    public Iterator<HDHotQueryItem> getSuccessIterator() {
      return (this.success == null) ? null : this.success.iterator();
    }

    /**
     * Creates the list on first use, so one added item makes success count as set.
     */
    public void addToSuccess(HDHotQueryItem elem) {
      if (this.success == null) {
        this.success = new ArrayList<HDHotQueryItem>();
      }
      this.success.add(elem);
    }

    public List<HDHotQueryItem> getSuccess() {
      return this.success;
    }

    public getHotQuery_result setSuccess(List<HDHotQueryItem> success) {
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

    public HDException getE() {
      return this.e;
    }

    /**
     * Returns this for chaining; passing null unsets the exception.
     */
    public getHotQuery_result setE(HDException e) {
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
     * A null value unsets the field; otherwise the value must be a List<HDHotQueryItem> or an
     * HDException, or the cast fails.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          setSuccess((List<HDHotQueryItem>)value);
        }
        break;

      case E:
        if (value == null) {
          unsetE();
        } else {
          setE((HDException)value);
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
      if (that instanceof getHotQuery_result)
        return this.equals((getHotQuery_result)that);
      return false;
    }

    /**
     * Compares the list and the exception by presence first and then by equals, so an instance
     * holding only e differs from one holding only success.
     */
    public boolean equals(getHotQuery_result that) {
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
      return 0;
    }

    /**
     * Sorts an unset field before a set one, comparing the list before the exception, with
     * TBaseHelper doing the value comparisons.
     */
    public int compareTo(getHotQuery_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      getHotQuery_result typedOther = (getHotQuery_result)other;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(typedOther.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        lastComparison = TBaseHelper.compareTo(this.success, typedOther.success);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetE()).compareTo(typedOther.isSetE());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetE()) {
        lastComparison = TBaseHelper.compareTo(this.e, typedOther.e);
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
     * Decodes id 0 as a list and id 1 as a struct, each only when its wire type matches; every
     * other field is skipped.
     */
    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 0: // SUCCESS
            if (field.type == TType.LIST) {
              {
                // Allocates the list at the size sent on the wire and replaces any list read
                // earlier.
                TList _list0 = iprot.readListBegin();
                this.success = new ArrayList<HDHotQueryItem>(_list0.size);
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  HDHotQueryItem _elem2;
                  _elem2 = new HDHotQueryItem();
                  _elem2.read(iprot);
                  this.success.add(_elem2);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 1: // E
            if (field.type == TType.STRUCT) {
              // Rebuilds the exception by reading it as a struct, so the client gets a fresh
              // HDException object that it can throw.
              this.e = new HDException();
              this.e.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      validate();
    }

    /**
     * Writes at most one field: the list when set, otherwise the exception when set, otherwise
     * nothing, which the client reports as MISSING_RESULT. When both are set, only the list is
     * written. Unlike the args structs, validate is not called here.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      if (this.isSetSuccess()) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        {
          // The header carries element type STRUCT and the count. For example, three items give a
          // header of 3 followed by three item structs.
          oprot.writeListBegin(new TList(TType.STRUCT, this.success.size()));
          for (HDHotQueryItem _iter3 : this.success)
          {
            _iter3.write(oprot);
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
      // Prints both fields, with null for an unset one, for example getHotQuery_result(success:[],
      // e:null).
      StringBuilder sb = new StringBuilder("getHotQuery_result(");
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

    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Reads the compact encoding back through read; there are no isset bits to reset because both
     * fields are objects.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

  /**
   * Wire form of getSearchCount's three arguments at ids 1 to 3. appName counts as present when
   * non-null, while time and number track presence with two bits.
   */
  public static class getSearchCount_args implements TBase<getSearchCount_args, getSearchCount_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("getSearchCount_args");

    /**
     * Must agree with read's case labels: 1 is STRING, 2 is I64 and 3 is I32.
     */
    private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
    private static final TField TIME_FIELD_DESC = new TField("time", TType.I64, (short)2);
    private static final TField NUMBER_FIELD_DESC = new TField("number", TType.I32, (short)3);

    public String appName;
    public long time;
    public int number;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      APP_NAME((short)1, "appName"),
      TIME((short)2, "time"),
      NUMBER((short)3, "number");
  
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
          case 1: // APP_NAME
            return APP_NAME;
          case 2: // TIME
            return TIME;
          case 3: // NUMBER
            return NUMBER;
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
    private static final int __TIME_ISSET_ID = 0;
    private static final int __NUMBER_ISSET_ID = 1;
    /**
     * Bit 0 belongs to time and bit 1 to number; plain field assignment leaves them unchanged.
     */
    private BitSet __isset_bit_vector = new BitSet(2);

    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.TIME, new FieldMetaData("time", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.I64)));
      tmpMap.put(_Fields.NUMBER, new FieldMetaData("number", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.I32)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getSearchCount_args.class, metaDataMap);
    }

    public getSearchCount_args() {
    }

    /**
     * Marks time and number as set even for zero values; appName is present only if non-null.
     */
    public getSearchCount_args(
      String appName,
      long time,
      int number)
    {
      this();
      this.appName = appName;
      this.time = time;
      setTimeIsSet(true);
      this.number = number;
      setNumberIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getSearchCount_args(getSearchCount_args other) {
      // Copies the bits exactly and the primitive values regardless of those bits; the string is
      // shared because it is immutable.
      __isset_bit_vector.clear();
      __isset_bit_vector.or(other.__isset_bit_vector);
      if (other.isSetAppName()) {
        this.appName = other.appName;
      }
      this.time = other.time;
      this.number = other.number;
    }

    public getSearchCount_args deepCopy() {
      return new getSearchCount_args(this);
    }

    @Override
    public void clear() {
      // Returns every field to absent, with the primitives zeroed.
      this.appName = null;
      setTimeIsSet(false);
      this.time = 0;
      setNumberIsSet(false);
      this.number = 0;
    }

    public String getAppName() {
      return this.appName;
    }

    public getSearchCount_args setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public void unsetAppName() {
      this.appName = null;
    }

    /** Returns true if field appName is set (has been assigned a value) and false otherwise */
    public boolean isSetAppName() {
      return this.appName != null;
    }

    public void setAppNameIsSet(boolean value) {
      if (!value) {
        this.appName = null;
      }
    }

    public long getTime() {
      return this.time;
    }

    /**
     * Sets bit 0 together with the value, so a time of 0 still counts as set.
     */
    public getSearchCount_args setTime(long time) {
      this.time = time;
      setTimeIsSet(true);
      return this;
    }

    /**
     * Clears only the bit; write still sends the stored time.
     */
    public void unsetTime() {
      __isset_bit_vector.clear(__TIME_ISSET_ID);
    }

    /** Returns true if field time is set (has been assigned a value) and false otherwise */
    public boolean isSetTime() {
      return __isset_bit_vector.get(__TIME_ISSET_ID);
    }

    public void setTimeIsSet(boolean value) {
      __isset_bit_vector.set(__TIME_ISSET_ID, value);
    }

    public int getNumber() {
      return this.number;
    }

    public getSearchCount_args setNumber(int number) {
      this.number = number;
      setNumberIsSet(true);
      return this;
    }

    public void unsetNumber() {
      __isset_bit_vector.clear(__NUMBER_ISSET_ID);
    }

    /** Returns true if field number is set (has been assigned a value) and false otherwise */
    public boolean isSetNumber() {
      return __isset_bit_vector.get(__NUMBER_ISSET_ID);
    }

    public void setNumberIsSet(boolean value) {
      __isset_bit_vector.set(__NUMBER_ISSET_ID, value);
    }

    /**
     * A null value unsets the field. TIME requires a Long and NUMBER an Integer, or the cast
     * throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case APP_NAME:
        if (value == null) {
          unsetAppName();
        } else {
          setAppName((String)value);
        }
        break;

      case TIME:
        if (value == null) {
          unsetTime();
        } else {
          setTime((Long)value);
        }
        break;

      case NUMBER:
        if (value == null) {
          unsetNumber();
        } else {
          setNumber((Integer)value);
        }
        break;

      }
    }

    /**
     * Always returns boxed primitives, whether or not their bits are set.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case APP_NAME:
        return getAppName();

      case TIME:
        return new Long(getTime());

      case NUMBER:
        return new Integer(getNumber());

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case APP_NAME:
        return isSetAppName();
      case TIME:
        return isSetTime();
      case NUMBER:
        return isSetNumber();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof getSearchCount_args)
        return this.equals((getSearchCount_args)that);
      return false;
    }

    /**
     * appName is compared only when present on either side, while time and number are always
     * compared by value, ignoring their isset bits.
     */
    public boolean equals(getSearchCount_args that) {
      if (that == null)
        return false;

      boolean this_present_appName = true && this.isSetAppName();
      boolean that_present_appName = true && that.isSetAppName();
      if (this_present_appName || that_present_appName) {
        if (!(this_present_appName && that_present_appName))
          return false;
        if (!this.appName.equals(that.appName))
          return false;
      }

      boolean this_present_time = true;
      boolean that_present_time = true;
      if (this_present_time || that_present_time) {
        if (!(this_present_time && that_present_time))
          return false;
        if (this.time != that.time)
          return false;
      }

      boolean this_present_number = true;
      boolean that_present_number = true;
      if (this_present_number || that_present_number) {
        if (!(this_present_number && that_present_number))
          return false;
        if (this.number != that.number)
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Compares appName, time and number in order, with an unset field sorting before a set one and
     * values compared only when both are set.
     */
    public int compareTo(getSearchCount_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      getSearchCount_args typedOther = (getSearchCount_args)other;

      lastComparison = Boolean.valueOf(isSetAppName()).compareTo(typedOther.isSetAppName());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetAppName()) {
        lastComparison = TBaseHelper.compareTo(this.appName, typedOther.appName);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetTime()).compareTo(typedOther.isSetTime());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetTime()) {
        lastComparison = TBaseHelper.compareTo(this.time, typedOther.time);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetNumber()).compareTo(typedOther.isSetNumber());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetNumber()) {
        lastComparison = TBaseHelper.compareTo(this.number, typedOther.number);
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
     * Each primitive is stored and its bit set only when the wire type matches; mismatched or
     * unknown fields are skipped.
     */
    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 1: // APP_NAME
            if (field.type == TType.STRING) {
              this.appName = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2: // TIME
            if (field.type == TType.I64) {
              this.time = iprot.readI64();
              setTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3: // NUMBER
            if (field.type == TType.I32) {
              this.number = iprot.readI32();
              setNumberIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      validate();
    }

    /**
     * appName is written only when non-null, but time and number are always written, so a blank
     * instance sends two zero-valued fields.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.appName != null) {
        oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
        oprot.writeString(this.appName);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(TIME_FIELD_DESC);
      oprot.writeI64(this.time);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(NUMBER_FIELD_DESC);
      oprot.writeI32(this.number);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // A fresh instance prints as getSearchCount_args(appName:null, time:0, number:0).
      StringBuilder sb = new StringBuilder("getSearchCount_args(");
      boolean first = true;

      sb.append("appName:");
      if (this.appName == null) {
        sb.append("null");
      } else {
        sb.append(this.appName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("time:");
      sb.append(this.time);
      first = false;
      if (!first) sb.append(", ");
      sb.append("number:");
      sb.append(this.number);
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Resets the bit vector before reading, because read only sets bits and never clears them.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
        __isset_bit_vector = new BitSet(1);
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

  /**
   * Reply for getSearchCount. Field 0 is a list of 32-bit counts and field 1 an HDException, and
   * the Processor fills at most one of them.
   */
  public static class getSearchCount_result implements TBase<getSearchCount_result, getSearchCount_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("getSearchCount_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.LIST, (short)0);
    private static final TField E_FIELD_DESC = new TField("e", TType.STRUCT, (short)1);

    /**
     * Holds boxed Integers, since the list type cannot hold primitives.
     */
    public List<Integer> success;
    public HDException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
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

    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      // The list element is described as a plain I32 rather than a struct class.
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.I32))));
      tmpMap.put(_Fields.E, new FieldMetaData("e", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(getSearchCount_result.class, metaDataMap);
    }

    public getSearchCount_result() {
    }

    public getSearchCount_result(
      List<Integer> success,
      HDException e)
    {
      this();
      this.success = success;
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public getSearchCount_result(getSearchCount_result other) {
      if (other.isSetSuccess()) {
        List<Integer> __this__success = new ArrayList<Integer>();
        // Iterating with int unboxes each element, so a null entry in other.success throws
        // NullPointerException here.
        for (int other_element : other.success) {
          __this__success.add(other_element);
        }
        this.success = __this__success;
      }
      if (other.isSetE()) {
        // Copies the exception through its copy constructor, so the copy does not share it.
        this.e = new HDException(other.e);
      }
    }

    public getSearchCount_result deepCopy() {
      return new getSearchCount_result(this);
    }

    @Override
    public void clear() {
      this.success = null;
      this.e = null;
    }

    public int getSuccessSize() {
      return (this.success == null) ? 0 : this.success.size();
    }

    public Iterator<Integer> getSuccessIterator() {
      return (this.success == null) ? null : this.success.iterator();
    }

    /**
     * Takes an int and autoboxes it into the list, creating the list on first use.
     */
    public void addToSuccess(int elem) {
      if (this.success == null) {
        this.success = new ArrayList<Integer>();
      }
      this.success.add(elem);
    }

    public List<Integer> getSuccess() {
      return this.success;
    }

    public getSearchCount_result setSuccess(List<Integer> success) {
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

    public HDException getE() {
      return this.e;
    }

    public getSearchCount_result setE(HDException e) {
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

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          setSuccess((List<Integer>)value);
        }
        break;

      case E:
        if (value == null) {
          unsetE();
        } else {
          setE((HDException)value);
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
      if (that instanceof getSearchCount_result)
        return this.equals((getSearchCount_result)that);
      return false;
    }

    /**
     * An unset field matches only another unset field; set lists are compared with List.equals, in
     * order.
     */
    public boolean equals(getSearchCount_result that) {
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
      return 0;
    }

    /**
     * Sorts an unset field before a set one, list first and then exception.
     */
    public int compareTo(getSearchCount_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      getSearchCount_result typedOther = (getSearchCount_result)other;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(typedOther.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        lastComparison = TBaseHelper.compareTo(this.success, typedOther.success);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetE()).compareTo(typedOther.isSetE());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetE()) {
        lastComparison = TBaseHelper.compareTo(this.e, typedOther.e);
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
     * Decodes id 0 as an I32 list and id 1 as an HDException struct, each only when its wire type
     * matches; everything else is skipped.
     */
    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) { 
          break;
        }
        switch (field.id) {
          case 0: // SUCCESS
            if (field.type == TType.LIST) {
              {
                TList _list0 = iprot.readListBegin();
                // Each element is read as a plain I32 and boxed into the list; no per-element
                // struct is involved.
                this.success = new ArrayList<Integer>(_list0.size);
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  int _elem2;
                  _elem2 = iprot.readI32();
                  this.success.add(_elem2);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 1: // E
            if (field.type == TType.STRUCT) {
              this.e = new HDException();
              this.e.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      validate();
    }

    /**
     * Follows the same one-field rule as getHotQuery_result.write, with an I32 list header. For
     * example, [4, 7] is written as a two-element I32 list.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      if (this.isSetSuccess()) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.I32, this.success.size()));
          for (int _iter3 : this.success)
          {
            oprot.writeI32(_iter3);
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
      // Prints both fields, for example getSearchCount_result(success:[4, 7], e:null).
      StringBuilder sb = new StringBuilder("getSearchCount_result(");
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

    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Reads the compact encoding back through read and rethrows any TException as an IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

}
