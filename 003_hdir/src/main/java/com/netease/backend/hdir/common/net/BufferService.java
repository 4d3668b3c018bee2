/*
 * Defines a Thrift RPC service with five calls, four of which carry appName and indexName strings
 * plus HDField or HDDocument payloads. Client turns each call into send_X, which frames an X_args
 * struct under the method name, followed by recv_X, which reads the X_result struct and rethrows
 * its HDException field. Processor maps each method name to a handler that reads X_args, invokes
 * the Iface implementation and catches HDException into X_result.e, so the error travels back as
 * data. Every struct reads fields by id, skips ids it does not know, leaves null fields out when
 * writing, and routes Java serialization through TCompactProtocol.
 */
package com.netease.backend.hdir.common.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.ProcessFunction;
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
 * The outer class only groups the interface, the client, the processor and the ten message
 * structs; it holds no state of its own.
 */
public class BufferService {

  /**
   * Contract shared by both sides: the server-side handler passed to Processor implements it, and
   * Client implements it too, so callers can swap a remote proxy for a local object. HDException
   * reports an application error carried back in the reply, while TException covers protocol and
   * transport failures.
   */
  public interface Iface {

    /**
     * Declares no HDException, so a ping can fail only with a TException.
     */
    public void ping() throws TException;

    public void insert(String appName, String indexName, HDDocument document) throws HDException, TException;

    /**
     * Unlike insert and update, this call carries a single HDField instead of a document.
     */
    public void deleted(String appName, String indexName, HDField field) throws HDException, TException;

    /**
     * Carries both a whole document and the HDField named updateId, which go out as separate
     * fields 3 and 4 of update_args.
     */
    public void update(String appName, String indexName, HDDocument document, HDField updateId) throws HDException, TException;

    /**
     * Carries updateId plus a list of HDField values; a null list is sent as an absent field, and
     * an empty one as a zero-length list.
     */
    public void updateNumericField(String appName, String indexName, HDField updateId, List<HDField> fields) throws HDException, TException;

  }

  /**
   * Blocking stub: every call writes its request and then reads the reply on the same protocol
   * pair. One Client must therefore not be shared by threads calling at once, and each reply has
   * to be read before the next request goes out.
   */
  public static class Client extends TServiceClient implements Iface {
    /**
     * Single-protocol form, for transports that read and write through the same object.
     */
    public Client(TProtocol prot)
    {
      super(prot, prot);
    }

    /**
     * Separate input and output protocols, handed straight to TServiceClient.
     */
    public Client(TProtocol iprot, TProtocol oprot) {
      super(iprot, oprot);
    }

    /**
     * send must come before recv. recv_ping reads the reply to the message just written; skipping
     * it would leave that reply in the stream for the next call to misread.
     */
    public void ping() throws TException
    {
      send_ping();
      recv_ping();
    }

    /**
     * sendBase writes a CALL message named ping that holds the empty args struct, then flushes the
     * transport.
     */
    public void send_ping() throws TException
    {
      ping_args args = new ping_args();
      sendBase("ping", args);
    }

    /**
     * ping_result has no fields, so success just means receiveBase parsed a matching reply; a
     * failure that the server reports as an exception message is thrown from receiveBase instead.
     */
    public void recv_ping() throws TException
    {
      ping_result result = new ping_result();
      receiveBase(result, "ping");
      return;
    }

    /**
     * Blocks until the server answers; it returns normally only when the reply carries no
     * HDException.
     */
    public void insert(String appName, String indexName, HDDocument document) throws HDException, TException
    {
      send_insert(appName, indexName, document);
      recv_insert();
    }

    /**
     * Each setter stores the reference unchanged. A null argument leaves its field unset, write
     * then omits it, and the server handler receives null for that parameter.
     */
    public void send_insert(String appName, String indexName, HDDocument document) throws TException
    {
      insert_args args = new insert_args();
      args.setAppName(appName);
      args.setIndexName(indexName);
      args.setDocument(document);
      sendBase("insert", args);
    }

    /**
     * result.e is the only channel for the server's HDException. It is non-null only when the
     * handler threw, and in that case the deserialized copy is thrown here to the caller.
     */
    public void recv_insert() throws HDException, TException
    {
      insert_result result = new insert_result();
      receiveBase(result, "insert");
      if (result.e != null) {
        throw result.e;
      }
      return;
    }

    /**
     * Same send-then-receive pairing as insert, under the method name deleted.
     */
    public void deleted(String appName, String indexName, HDField field) throws HDException, TException
    {
      send_deleted(appName, indexName, field);
      recv_deleted();
    }

    /**
     * The method name string must match the key Processor registers, deleted, or the server side
     * cannot dispatch the call.
     */
    public void send_deleted(String appName, String indexName, HDField field) throws TException
    {
      deleted_args args = new deleted_args();
      args.setAppName(appName);
      args.setIndexName(indexName);
      args.setField(field);
      sendBase("deleted", args);
    }

    /**
     * Rethrows the handler's HDException if the reply holds one; otherwise it returns with
     * nothing.
     */
    public void recv_deleted() throws HDException, TException
    {
      deleted_result result = new deleted_result();
      receiveBase(result, "deleted");
      if (result.e != null) {
        throw result.e;
      }
      return;
    }

    /**
     * Blocks for the reply like the other calls; both nested structs are encoded before the wait
     * begins.
     */
    public void update(String appName, String indexName, HDDocument document, HDField updateId) throws HDException, TException
    {
      send_update(appName, indexName, document, updateId);
      recv_update();
    }

    /**
     * All four arguments go into one update_args; document and updateId are written as nested
     * structs by their own write methods.
     */
    public void send_update(String appName, String indexName, HDDocument document, HDField updateId) throws TException
    {
      update_args args = new update_args();
      args.setAppName(appName);
      args.setIndexName(indexName);
      args.setDocument(document);
      args.setUpdateId(updateId);
      sendBase("update", args);
    }

    /**
     * Same pattern as recv_insert: receiveBase fills update_result, and a set e means the server
     * handler failed.
     */
    public void recv_update() throws HDException, TException
    {
      update_result result = new update_result();
      receiveBase(result, "update");
      if (result.e != null) {
        throw result.e;
      }
      return;
    }

    /**
     * The list is written element by element inside sendBase, so it is read once, before the wait
     * for the reply begins.
     */
    public void updateNumericField(String appName, String indexName, HDField updateId, List<HDField> fields) throws HDException, TException
    {
      send_updateNumericField(appName, indexName, updateId, fields);
      recv_updateNumericField();
    }

    /**
     * setFields keeps the caller's list reference rather than a copy, so the elements sent are
     * whatever the list holds when write walks it.
     */
    public void send_updateNumericField(String appName, String indexName, HDField updateId, List<HDField> fields) throws TException
    {
      updateNumericField_args args = new updateNumericField_args();
      args.setAppName(appName);
      args.setIndexName(indexName);
      args.setUpdateId(updateId);
      args.setFields(fields);
      sendBase("updateNumericField", args);
    }

    /**
     * An empty updateNumericField_result means success; a set e is thrown as the server's
     * HDException.
     */
    public void recv_updateNumericField() throws HDException, TException
    {
      updateNumericField_result result = new updateNumericField_result();
      receiveBase(result, "updateNumericField");
      if (result.e != null) {
        throw result.e;
      }
      return;
    }

  }

  /**
   * Server-side dispatcher: TBaseProcessor reads the incoming message name, looks it up in the map
   * built here, and lets the matching ProcessFunction read the args, call getResult and write the
   * reply.
   */
  public static class Processor<I extends Iface> extends TBaseProcessor implements TProcessor {
    /**
     * Starts from an empty HashMap, so exactly the five methods of this service can be dispatched.
     */
    public Processor(I iface) {
      super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends TBase>>()));
    }

    /**
     * Lets a subclass pass a map that already holds its own handlers; getProcessMap then adds the
     * five entries here and replaces any existing entry with the same name.
     */
    protected Processor(I iface, Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    /**
     * Puts the five handlers into the given map and returns that same map object, keyed by the
     * method names the Client sends.
     */
    private static <I extends Iface> Map<String,  ProcessFunction<I, ? extends  TBase>> getProcessMap(Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      processMap.put("ping", new ping());
      processMap.put("insert", new insert());
      processMap.put("deleted", new deleted());
      processMap.put("update", new update());
      processMap.put("updateNumericField", new updateNumericField());
      return processMap;
    }

    /**
     * Generic over I, so one handler class serves any Iface implementation; the string passed to
     * super is the method name it answers to.
     */
    private static class ping<I extends Iface> extends ProcessFunction<I, ping_args> {
      public ping() {
        super("ping");
      }

      /**
       * ProcessFunction reads the incoming arguments into the blank instance returned here, then
       * passes it to getResult, whose returned struct becomes the reply.
       */
      protected ping_args getEmptyArgsInstance() {
        return new ping_args();
      }

      /**
       * Any TException from the handler propagates out of getResult; with no result fields there
       * is nothing else to report.
       */
      protected ping_result getResult(I iface, ping_args args) throws TException {
        ping_result result = new ping_result();
        iface.ping();
        return result;
      }
    }

    /**
     * Handler for insert; getResult copies the three public args fields straight into the Iface
     * call, so any field the client left unset arrives as null.
     */
    private static class insert<I extends Iface> extends ProcessFunction<I, insert_args> {
      public insert() {
        super("insert");
      }

      protected insert_args getEmptyArgsInstance() {
        return new insert_args();
      }

      /**
       * Catching HDException turns an application failure into a normal reply whose e field is
       * set, which the client's recv_insert then rethrows. Other exceptions are not caught here
       * and leave getResult.
       */
      protected insert_result getResult(I iface, insert_args args) throws TException {
        insert_result result = new insert_result();
        try {
          iface.insert(args.appName, args.indexName, args.document);
        } catch (HDException e) {
          result.e = e;
        }
        return result;
      }
    }

    /**
     * Handler for deleted, registered under the same name the Client's send_deleted writes.
     */
    private static class deleted<I extends Iface> extends ProcessFunction<I, deleted_args> {
      public deleted() {
        super("deleted");
      }

      protected deleted_args getEmptyArgsInstance() {
        return new deleted_args();
      }

      /**
       * Same shape as insert: the HDField read from field 3 is passed as the third argument, and
       * an HDException is returned in result.e rather than thrown.
       */
      protected deleted_result getResult(I iface, deleted_args args) throws TException {
        deleted_result result = new deleted_result();
        try {
          iface.deleted(args.appName, args.indexName, args.field);
        } catch (HDException e) {
          result.e = e;
        }
        return result;
      }
    }

    /**
     * Handler for update; its empty args instance is filled from all four wire fields before
     * getResult runs.
     */
    private static class update<I extends Iface> extends ProcessFunction<I, update_args> {
      public update() {
        super("update");
      }

      protected update_args getEmptyArgsInstance() {
        return new update_args();
      }

      /**
       * The four args fields map by position onto Iface.update, document before updateId; a caught
       * HDException becomes result.e.
       */
      protected update_result getResult(I iface, update_args args) throws TException {
        update_result result = new update_result();
        try {
          iface.update(args.appName, args.indexName, args.document, args.updateId);
        } catch (HDException e) {
          result.e = e;
        }
        return result;
      }
    }

    /**
     * Handler for updateNumericField, the only call whose arguments include a list.
     */
    private static class updateNumericField<I extends Iface> extends ProcessFunction<I, updateNumericField_args> {
      public updateNumericField() {
        super("updateNumericField");
      }

      protected updateNumericField_args getEmptyArgsInstance() {
        return new updateNumericField_args();
      }

      /**
       * args.fields is handed over as read: null if the client omitted field 4, otherwise the
       * ArrayList that read built.
       */
      protected updateNumericField_result getResult(I iface, updateNumericField_args args) throws TException {
        updateNumericField_result result = new updateNumericField_result();
        try {
          iface.updateNumericField(args.appName, args.indexName, args.updateId, args.fields);
        } catch (HDException e) {
          result.e = e;
        }
        return result;
      }
    }

  }

  /**
   * Request struct for ping with no fields: it writes an empty struct, and when reading it skips
   * every field it meets.
   */
  public static class ping_args implements TBase<ping_args, ping_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("ping_args");



    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
  /**
   * The lone semicolon means the enum has no constants, so every lookup by id or name below
   * returns null.
   */
  ;
  
    /**
     * Name-to-constant index filled once in the static block below; for this struct it stays
     * empty.
     */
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
      // With no cases, every id falls to default, so findByThriftIdOrThrow always throws for this
      // struct.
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
      // Throws IllegalArgumentException naming the id when the lookup finds nothing, which for
      // ping_args is every id.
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

    /**
     * An empty metadata map, wrapped unmodifiable and registered with FieldMetaData under
     * ping_args.class, so metadata lookups by class still find an entry.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(ping_args.class, metaDataMap);
    }

    public ping_args() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ping_args(ping_args other) {
    }

    public ping_args deepCopy() {
      return new ping_args(this);
    }

    @Override
    public void clear() {
    }

    /**
     * The enum has no constants, so the only value that can be passed is null, and switching on a
     * null enum reference throws NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      }
    }

    /**
     * Always ends by throwing: a null field fails at the switch with NullPointerException, and no
     * non-null field exists.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Checks null explicitly, so here a null field gets IllegalArgumentException instead of the
      // NullPointerException the other two accessors give.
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
      if (that instanceof ping_args)
        return this.equals((ping_args)that);
      return false;
    }

    /**
     * Any two non-null ping_args are equal, which agrees with hashCode returning 0 for all of
     * them.
     */
    public boolean equals(ping_args that) {
      if (that == null)
        return false;

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Orders by class name only when the runtime classes of the two objects differ; otherwise
     * every pair compares equal. A null other throws NullPointerException from getClass.
     */
    public int compareTo(ping_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      ping_args typedOther = (ping_args)other;

      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads field headers until the STOP marker. TProtocolUtil.skip consumes each field's value by
     * its declared type, which keeps the stream aligned even though no field is kept, and validate
     * runs once the struct end is read.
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
     * Emits only the struct frame and the STOP marker, which read accepts as an empty struct.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints ping_args() with nothing between the parentheses.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("ping_args(");
      boolean first = true;

      sb.append(")");
      return sb.toString();
    }

    /**
     * There are no required fields, so nothing is checked; read and write still call it as a hook.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization hook: instead of default field serialization, the struct is encoded with
     * TCompactProtocol onto the object stream, and a TException is wrapped in IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Must mirror writeObject: the same compact protocol reads the bytes back into this instance.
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
   * Reply struct for ping; like ping_args it has no fields, so a reply with an empty body counts
   * as success.
   */
  public static class ping_result implements TBase<ping_result, ping_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("ping_result");



    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
  ;
  
    /**
     * Stays empty because the constant list above holds nothing.
     */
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
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      // Registers the empty map for ping_result.class, an entry separate from the one for
      // ping_args.
      FieldMetaData.addStructMetaDataMap(ping_result.class, metaDataMap);
    }

    public ping_result() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ping_result(ping_result other) {
    }

    public ping_result deepCopy() {
      return new ping_result(this);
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
      if (that instanceof ping_result)
        return this.equals((ping_result)that);
      return false;
    }

    /**
     * All non-null ping_result instances are equal.
     */
    public boolean equals(ping_result that) {
      if (that == null)
        return false;

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    public int compareTo(ping_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      ping_result typedOther = (ping_result)other;

      return 0;
    }

    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * Any fields a peer includes are skipped, so the struct stays empty whatever arrives.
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
     * Unlike ping_args.write, this does not call validate first; the output is the same empty
     * frame either way.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("ping_result(");
      boolean first = true;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Uses the same compact encoding as the args structs, so a serialized result can be read back
     * by readObject.
     */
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
   * Request struct for insert: field ids 1 to 3 carry appName, indexName and document. A null
   * member means the field is unset and is left out of the encoding.
   */
  public static class insert_args implements TBase<insert_args, insert_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("insert_args");

    /**
     * These descriptors fix each field's wire name, type and id. Peers match fields by id, so
     * changing an id breaks compatibility with the other side.
     */
    private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
    private static final TField INDEX_NAME_FIELD_DESC = new TField("indexName", TType.STRING, (short)2);
    private static final TField DOCUMENT_FIELD_DESC = new TField("document", TType.STRUCT, (short)3);

    /**
     * Public so the Processor handler can read them directly as args.appName and so on; a null
     * value doubles as unset.
     */
    public String appName;
    public String indexName;
    public HDDocument document;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Each constant pairs the Thrift id with the wire name, and findByThriftId and findByName
       * use those pairs.
       */
      APP_NAME((short)1, "appName"),
      INDEX_NAME((short)2, "indexName"),
      DOCUMENT((short)3, "document");
  
    /**
     * Built once from all constants; its keys are appName, indexName and document.
     */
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
      // Example: id 2 gives INDEX_NAME, while an id such as 7 gives null.
      switch(fieldId) {
          case 1: // APP_NAME
            return APP_NAME;
          case 2: // INDEX_NAME
            return INDEX_NAME;
          case 3: // DOCUMENT
            return DOCUMENT;
          default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Suits callers that treat an unknown id as a programming error; the exception message names
      // the missing id.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // The key is exact and case-sensitive: findByName("appName") returns APP_NAME, but
      // "APP_NAME" returns null.
      return byName.get(name);
    }

    /**
     * Stored as a short, matching the 16-bit field ids used on the wire.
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
     * All three fields are registered with DEFAULT requirement, which is why validate has nothing
     * to enforce.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.INDEX_NAME, new FieldMetaData("indexName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.DOCUMENT, new FieldMetaData("document", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, HDDocument.class)));
      // The map is made unmodifiable before it is published, so the metadata registered for
      // insert_args cannot change afterwards.
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(insert_args.class, metaDataMap);
    }

    public insert_args() {
    }

    /**
     * Stores the three references as given; nothing is copied or checked.
     */
    public insert_args(
      String appName,
      String indexName,
      HDDocument document)
    {
      this();
      this.appName = appName;
      this.indexName = indexName;
      this.document = document;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public insert_args(insert_args other) {
      // Copies only the fields set on other. The strings are shared, since String is immutable,
      // while document is duplicated through HDDocument's copy constructor.
      if (other.isSetAppName()) {
        this.appName = other.appName;
      }
      if (other.isSetIndexName()) {
        this.indexName = other.indexName;
      }
      if (other.isSetDocument()) {
        this.document = new HDDocument(other.document);
      }
    }

    public insert_args deepCopy() {
      return new insert_args(this);
    }

    /**
     * Resets all three fields to null, which is the unset state.
     */
    @Override
    public void clear() {
      this.appName = null;
      this.indexName = null;
      this.document = null;
    }

    public String getAppName() {
      return this.appName;
    }

    /**
     * Returns this so setters can be chained; send_insert calls them one per line.
     */
    public insert_args setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public void unsetAppName() {
      this.appName = null;
    }

    /** Returns true if field appName is set (has been assigned a value) and false otherwise */
    public boolean isSetAppName() {
      // Being set means being non-null; there is no separate flag to keep in step with the value.
      return this.appName != null;
    }

    /**
     * Passing true does nothing, since a field becomes set only by assigning a value; passing
     * false clears it.
     */
    public void setAppNameIsSet(boolean value) {
      if (!value) {
        this.appName = null;
      }
    }

    public String getIndexName() {
      return this.indexName;
    }

    public insert_args setIndexName(String indexName) {
      this.indexName = indexName;
      return this;
    }

    public void unsetIndexName() {
      this.indexName = null;
    }

    /** Returns true if field indexName is set (has been assigned a value) and false otherwise */
    public boolean isSetIndexName() {
      return this.indexName != null;
    }

    public void setIndexNameIsSet(boolean value) {
      if (!value) {
        this.indexName = null;
      }
    }

    public HDDocument getDocument() {
      return this.document;
    }

    public insert_args setDocument(HDDocument document) {
      this.document = document;
      return this;
    }

    public void unsetDocument() {
      this.document = null;
    }

    /** Returns true if field document is set (has been assigned a value) and false otherwise */
    public boolean isSetDocument() {
      return this.document != null;
    }

    public void setDocumentIsSet(boolean value) {
      if (!value) {
        this.document = null;
      }
    }

    /**
     * Routes null to the matching unset method and anything else through a cast, so a value of the
     * wrong type throws ClassCastException.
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

      case INDEX_NAME:
        if (value == null) {
          unsetIndexName();
        } else {
          setIndexName((String)value);
        }
        break;

      case DOCUMENT:
        if (value == null) {
          unsetDocument();
        } else {
          setDocument((HDDocument)value);
        }
        break;

      }
    }

    /**
     * Returns null for an unset field; for a null selector the switch itself throws
     * NullPointerException.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case APP_NAME:
        return getAppName();

      case INDEX_NAME:
        return getIndexName();

      case DOCUMENT:
        return getDocument();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // A null selector is rejected up front with IllegalArgumentException.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case APP_NAME:
        return isSetAppName();
      case INDEX_NAME:
        return isSetIndexName();
      case DOCUMENT:
        return isSetDocument();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof insert_args)
        return this.equals((insert_args)that);
      return false;
    }

    /**
     * Compares field by field: both unset counts as a match, exactly one set means not equal, and
     * both set compares the values with equals. Example: appName "a" against an unset appName
     * gives false.
     */
    public boolean equals(insert_args that) {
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

      boolean this_present_indexName = true && this.isSetIndexName();
      boolean that_present_indexName = true && that.isSetIndexName();
      if (this_present_indexName || that_present_indexName) {
        if (!(this_present_indexName && that_present_indexName))
          return false;
        if (!this.indexName.equals(that.indexName))
          return false;
      }

      boolean this_present_document = true && this.isSetDocument();
      boolean that_present_document = true && that.isSetDocument();
      if (this_present_document || that_present_document) {
        if (!(this_present_document && that_present_document))
          return false;
        if (!this.document.equals(that.document))
          return false;
      }

      return true;
    }

    /**
     * Returns 0 for every instance, which agrees with equals, since equal structs always share a
     * hash.
     */
    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Orders by field id. For each field an unset value sorts before a set one, because Boolean
     * false is below true, and two set values are compared by TBaseHelper; the first difference
     * decides. Example: unset appName against "x" yields -1 at once.
     */
    public int compareTo(insert_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      insert_args typedOther = (insert_args)other;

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
      lastComparison = Boolean.valueOf(isSetIndexName()).compareTo(typedOther.isSetIndexName());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetIndexName()) {
        lastComparison = TBaseHelper.compareTo(this.indexName, typedOther.indexName);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetDocument()).compareTo(typedOther.isSetDocument());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetDocument()) {
        lastComparison = TBaseHelper.compareTo(this.document, typedOther.document);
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
     * Dispatches on field id. A known id with an unexpected type is skipped and its field keeps
     * its old value, and unknown ids are skipped too, so messages with extra fields still parse.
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
          case 2: // INDEX_NAME
            if (field.type == TType.STRING) {
              this.indexName = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3: // DOCUMENT
            if (field.type == TType.STRUCT) {
              // A fresh HDDocument reads the nested struct from the same protocol; if field 3
              // appears, it replaces any earlier document rather than merging into it.
              this.document = new HDDocument();
              this.document.read(iprot);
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
     * Writes the set fields in id order and leaves out null ones; the receiver's read then leaves
     * those fields null.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.appName != null) {
        oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
        oprot.writeString(this.appName);
        oprot.writeFieldEnd();
      }
      if (this.indexName != null) {
        oprot.writeFieldBegin(INDEX_NAME_FIELD_DESC);
        oprot.writeString(this.indexName);
        oprot.writeFieldEnd();
      }
      if (this.document != null) {
        oprot.writeFieldBegin(DOCUMENT_FIELD_DESC);
        this.document.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Produces text such as insert_args(appName:a, indexName:b, document:null); the separator is
     * always written because first turns false after each field.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("insert_args(");
      boolean first = true;

      sb.append("appName:");
      if (this.appName == null) {
        sb.append("null");
      } else {
        sb.append(this.appName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("indexName:");
      if (this.indexName == null) {
        sb.append("null");
      } else {
        sb.append(this.indexName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("document:");
      if (this.document == null) {
        sb.append("null");
      } else {
        sb.append(this.document);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Encodes through TCompactProtocol, so the document field is serialized by its own write
     * method as well.
     */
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
   * Reply struct for insert: field 1 holds the server's HDException, and an unset field means the
   * call succeeded.
   */
  public static class insert_result implements TBase<insert_result, insert_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("insert_result");

    /**
     * The exception is described as a struct with id 1, which is how it crosses the wire as data.
     */
    private static final TField E_FIELD_DESC = new TField("e", TType.STRUCT, (short)1);

    /**
     * Set by the Processor handler when the Iface call throws, and read by Client.recv_insert to
     * decide whether to rethrow.
     */
    public HDException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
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
      // Registers only the STRUCT type tag for e, not its class, unlike document in insert_args.
      tmpMap.put(_Fields.E, new FieldMetaData("e", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(insert_result.class, metaDataMap);
    }

    public insert_result() {
    }

    public insert_result(
      HDException e)
    {
      this();
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public insert_result(insert_result other) {
      // Duplicates the exception through HDException's copy constructor when it is set.
      if (other.isSetE()) {
        this.e = new HDException(other.e);
      }
    }

    public insert_result deepCopy() {
      return new insert_result(this);
    }

    @Override
    public void clear() {
      this.e = null;
    }

    public HDException getE() {
      return this.e;
    }

    public insert_result setE(HDException e) {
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
      case E:
        return isSetE();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof insert_result)
        return this.equals((insert_result)that);
      return false;
    }

    public boolean equals(insert_result that) {
      if (that == null)
        return false;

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

    public int compareTo(insert_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      insert_result typedOther = (insert_result)other;

      // A result that carries an exception sorts after one that does not.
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
     * Creates a fresh HDException and lets it read its own fields; a field 1 of another type is
     * skipped and e keeps its old value.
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
     * Writes e only when it is set, so a success reply is just the empty frame and the STOP
     * marker; unlike insert_args.write it does not call validate.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      if (this.isSetE()) {
        oprot.writeFieldBegin(E_FIELD_DESC);
        this.e.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints insert_result(e:null) for a success reply.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("insert_result(");
      boolean first = true;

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

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

  /**
   * Request struct for deleted: ids 1 and 2 are the app and index names, and id 3 is one HDField
   * struct.
   */
  public static class deleted_args implements TBase<deleted_args, deleted_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("deleted_args");

    private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
    private static final TField INDEX_NAME_FIELD_DESC = new TField("indexName", TType.STRING, (short)2);
    private static final TField FIELD_FIELD_DESC = new TField("field", TType.STRUCT, (short)3);

    public String appName;
    public String indexName;
    /**
     * The member is named field; in read, the local TField header has the same name, so the member
     * is always written as this.field there.
     */
    public HDField field;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      APP_NAME((short)1, "appName"),
      INDEX_NAME((short)2, "indexName"),
      FIELD((short)3, "field");
  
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
          case 2: // INDEX_NAME
            return INDEX_NAME;
          case 3: // FIELD
            return FIELD;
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
      tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.INDEX_NAME, new FieldMetaData("indexName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      // Unlike insert_result's e, this entry records the HDField class through StructMetaData.
      tmpMap.put(_Fields.FIELD, new FieldMetaData("field", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, HDField.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(deleted_args.class, metaDataMap);
    }

    public deleted_args() {
    }

    public deleted_args(
      String appName,
      String indexName,
      HDField field)
    {
      this();
      this.appName = appName;
      this.indexName = indexName;
      this.field = field;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public deleted_args(deleted_args other) {
      // Copies set fields only; the HDField is duplicated through its copy constructor rather than
      // shared.
      if (other.isSetAppName()) {
        this.appName = other.appName;
      }
      if (other.isSetIndexName()) {
        this.indexName = other.indexName;
      }
      if (other.isSetField()) {
        this.field = new HDField(other.field);
      }
    }

    public deleted_args deepCopy() {
      return new deleted_args(this);
    }

    @Override
    public void clear() {
      this.appName = null;
      this.indexName = null;
      this.field = null;
    }

    public String getAppName() {
      return this.appName;
    }

    public deleted_args setAppName(String appName) {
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

    public String getIndexName() {
      return this.indexName;
    }

    public deleted_args setIndexName(String indexName) {
      this.indexName = indexName;
      return this;
    }

    public void unsetIndexName() {
      this.indexName = null;
    }

    /** Returns true if field indexName is set (has been assigned a value) and false otherwise */
    public boolean isSetIndexName() {
      return this.indexName != null;
    }

    public void setIndexNameIsSet(boolean value) {
      if (!value) {
        this.indexName = null;
      }
    }

    public HDField getField() {
      return this.field;
    }

    /**
     * Chainable setter used by send_deleted; it stores the reference as is.
     */
    public deleted_args setField(HDField field) {
      this.field = field;
      return this;
    }

    public void unsetField() {
      this.field = null;
    }

    /** Returns true if field field is set (has been assigned a value) and false otherwise */
    public boolean isSetField() {
      return this.field != null;
    }

    /**
     * Follows the same rule as the other setXIsSet methods: false nulls the field, true has no
     * effect.
     */
    public void setFieldIsSet(boolean value) {
      if (!value) {
        this.field = null;
      }
    }

    /**
     * Here the parameter named field is the _Fields selector, not the HDField member, which the
     * setters reach explicitly.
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

      case INDEX_NAME:
        if (value == null) {
          unsetIndexName();
        } else {
          setIndexName((String)value);
        }
        break;

      case FIELD:
        if (value == null) {
          unsetField();
        } else {
          setField((HDField)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case APP_NAME:
        return getAppName();

      case INDEX_NAME:
        return getIndexName();

      case FIELD:
        return getField();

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
      case INDEX_NAME:
        return isSetIndexName();
      case FIELD:
        return isSetField();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof deleted_args)
        return this.equals((deleted_args)that);
      return false;
    }

    /**
     * An unset HDField on both sides counts as equal; otherwise HDField.equals decides.
     */
    public boolean equals(deleted_args that) {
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

      boolean this_present_indexName = true && this.isSetIndexName();
      boolean that_present_indexName = true && that.isSetIndexName();
      if (this_present_indexName || that_present_indexName) {
        if (!(this_present_indexName && that_present_indexName))
          return false;
        if (!this.indexName.equals(that.indexName))
          return false;
      }

      boolean this_present_field = true && this.isSetField();
      boolean that_present_field = true && that.isSetField();
      if (this_present_field || that_present_field) {
        if (!(this_present_field && that_present_field))
          return false;
        if (!this.field.equals(that.field))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Field 3 is ordered through TBaseHelper.compareTo on the HDField structs, and only after both
     * names tie.
     */
    public int compareTo(deleted_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      deleted_args typedOther = (deleted_args)other;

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
      lastComparison = Boolean.valueOf(isSetIndexName()).compareTo(typedOther.isSetIndexName());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetIndexName()) {
        lastComparison = TBaseHelper.compareTo(this.indexName, typedOther.indexName);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetField()).compareTo(typedOther.isSetField());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetField()) {
        lastComparison = TBaseHelper.compareTo(this.field, typedOther.field);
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
     * The local field is the header of the field being read; this.field receives the parsed
     * HDField when id 3 arrives as a STRUCT.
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
          case 2: // INDEX_NAME
            if (field.type == TType.STRING) {
              this.indexName = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3: // FIELD
            if (field.type == TType.STRUCT) {
              this.field = new HDField();
              this.field.read(iprot);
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
     * Writes only non-null members, so a deleted call made with a null HDField reaches the server
     * with field 3 absent.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.appName != null) {
        oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
        oprot.writeString(this.appName);
        oprot.writeFieldEnd();
      }
      if (this.indexName != null) {
        oprot.writeFieldBegin(INDEX_NAME_FIELD_DESC);
        oprot.writeString(this.indexName);
        oprot.writeFieldEnd();
      }
      if (this.field != null) {
        oprot.writeFieldBegin(FIELD_FIELD_DESC);
        this.field.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * The text form deleted_args(appName:..., indexName:..., field:...) uses HDField's own
     * toString for the last part.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("deleted_args(");
      boolean first = true;

      sb.append("appName:");
      if (this.appName == null) {
        sb.append("null");
      } else {
        sb.append(this.appName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("indexName:");
      if (this.indexName == null) {
        sb.append("null");
      } else {
        sb.append(this.indexName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("field:");
      if (this.field == null) {
        sb.append("null");
      } else {
        sb.append(this.field);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Same compact-protocol bridge as the other structs, so Java serialization reuses the wire
     * format.
     */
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
   * Reply struct for deleted, shaped like insert_result: only field 1, an optional HDException.
   */
  public static class deleted_result implements TBase<deleted_result, deleted_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("deleted_result");

    private static final TField E_FIELD_DESC = new TField("e", TType.STRUCT, (short)1);

    /**
     * Set by the deleted handler in Processor and checked by Client.recv_deleted.
     */
    public HDException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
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
      tmpMap.put(_Fields.E, new FieldMetaData("e", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(deleted_result.class, metaDataMap);
    }

    public deleted_result() {
    }

    public deleted_result(
      HDException e)
    {
      this();
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public deleted_result(deleted_result other) {
      if (other.isSetE()) {
        this.e = new HDException(other.e);
      }
    }

    /**
     * Gives an independent result whose exception, when set, is a separate HDException copy.
     */
    public deleted_result deepCopy() {
      return new deleted_result(this);
    }

    @Override
    public void clear() {
      this.e = null;
    }

    public HDException getE() {
      return this.e;
    }

    public deleted_result setE(HDException e) {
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
      case E:
        return isSetE();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof deleted_result)
        return this.equals((deleted_result)that);
      return false;
    }

    public boolean equals(deleted_result that) {
      if (that == null)
        return false;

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

    public int compareTo(deleted_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      deleted_result typedOther = (deleted_result)other;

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
     * Reads field 1 into a new HDException; everything else, including a field 1 of the wrong
     * type, is skipped.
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
     * No validate call comes before writing; an unset e yields an empty reply, which the client
     * treats as success.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      if (this.isSetE()) {
        oprot.writeFieldBegin(E_FIELD_DESC);
        this.e.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("deleted_result(");
      boolean first = true;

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

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

  /**
   * Request struct for update with four fields: appName and indexName strings at ids 1 and 2, the
   * document at id 3 and the updateId HDField at id 4.
   */
  public static class update_args implements TBase<update_args, update_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("update_args");

    private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
    private static final TField INDEX_NAME_FIELD_DESC = new TField("indexName", TType.STRING, (short)2);
    private static final TField DOCUMENT_FIELD_DESC = new TField("document", TType.STRUCT, (short)3);
    /**
     * Id 4 belongs to updateId only within this struct; updateNumericField_args uses id 3 for its
     * updateId, so ids are meaningful only inside their own struct.
     */
    private static final TField UPDATE_ID_FIELD_DESC = new TField("updateId", TType.STRUCT, (short)4);

    public String appName;
    public String indexName;
    public HDDocument document;
    /**
     * Each of the four public members is read directly by the update handler.
     */
    public HDField updateId;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      APP_NAME((short)1, "appName"),
      INDEX_NAME((short)2, "indexName"),
      DOCUMENT((short)3, "document"),
      UPDATE_ID((short)4, "updateId");
  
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
          case 2: // INDEX_NAME
            return INDEX_NAME;
          case 3: // DOCUMENT
            return DOCUMENT;
          case 4: // UPDATE_ID
            return UPDATE_ID;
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
      tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.INDEX_NAME, new FieldMetaData("indexName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.DOCUMENT, new FieldMetaData("document", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, HDDocument.class)));
      tmpMap.put(_Fields.UPDATE_ID, new FieldMetaData("updateId", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, HDField.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(update_args.class, metaDataMap);
    }

    public update_args() {
    }

    public update_args(
      String appName,
      String indexName,
      HDDocument document,
      HDField updateId)
    {
      this();
      this.appName = appName;
      this.indexName = indexName;
      this.document = document;
      this.updateId = updateId;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public update_args(update_args other) {
      // The deep copy duplicates both nested structs, document and updateId, while sharing the
      // immutable strings.
      if (other.isSetAppName()) {
        this.appName = other.appName;
      }
      if (other.isSetIndexName()) {
        this.indexName = other.indexName;
      }
      if (other.isSetDocument()) {
        this.document = new HDDocument(other.document);
      }
      if (other.isSetUpdateId()) {
        this.updateId = new HDField(other.updateId);
      }
    }

    public update_args deepCopy() {
      return new update_args(this);
    }

    @Override
    public void clear() {
      this.appName = null;
      this.indexName = null;
      this.document = null;
      this.updateId = null;
    }

    public String getAppName() {
      return this.appName;
    }

    public update_args setAppName(String appName) {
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

    public String getIndexName() {
      return this.indexName;
    }

    public update_args setIndexName(String indexName) {
      this.indexName = indexName;
      return this;
    }

    public void unsetIndexName() {
      this.indexName = null;
    }

    /** Returns true if field indexName is set (has been assigned a value) and false otherwise */
    public boolean isSetIndexName() {
      return this.indexName != null;
    }

    public void setIndexNameIsSet(boolean value) {
      if (!value) {
        this.indexName = null;
      }
    }

    public HDDocument getDocument() {
      return this.document;
    }

    public update_args setDocument(HDDocument document) {
      this.document = document;
      return this;
    }

    public void unsetDocument() {
      this.document = null;
    }

    /** Returns true if field document is set (has been assigned a value) and false otherwise */
    public boolean isSetDocument() {
      return this.document != null;
    }

    public void setDocumentIsSet(boolean value) {
      if (!value) {
        this.document = null;
      }
    }

    public HDField getUpdateId() {
      return this.updateId;
    }

    public update_args setUpdateId(HDField updateId) {
      this.updateId = updateId;
      return this;
    }

    public void unsetUpdateId() {
      this.updateId = null;
    }

    /** Returns true if field updateId is set (has been assigned a value) and false otherwise */
    public boolean isSetUpdateId() {
      return this.updateId != null;
    }

    /**
     * Passing false is the only way this method changes state.
     */
    public void setUpdateIdIsSet(boolean value) {
      if (!value) {
        this.updateId = null;
      }
    }

    /**
     * Casts by field: DOCUMENT expects an HDDocument and UPDATE_ID an HDField, so passing one
     * where the other belongs throws ClassCastException.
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

      case INDEX_NAME:
        if (value == null) {
          unsetIndexName();
        } else {
          setIndexName((String)value);
        }
        break;

      case DOCUMENT:
        if (value == null) {
          unsetDocument();
        } else {
          setDocument((HDDocument)value);
        }
        break;

      case UPDATE_ID:
        if (value == null) {
          unsetUpdateId();
        } else {
          setUpdateId((HDField)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case APP_NAME:
        return getAppName();

      case INDEX_NAME:
        return getIndexName();

      case DOCUMENT:
        return getDocument();

      case UPDATE_ID:
        return getUpdateId();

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
      case INDEX_NAME:
        return isSetIndexName();
      case DOCUMENT:
        return isSetDocument();
      case UPDATE_ID:
        return isSetUpdateId();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof update_args)
        return this.equals((update_args)that);
      return false;
    }

    /**
     * Checks all four fields in id order and stops at the first mismatch; two fresh instances with
     * nothing set are equal.
     */
    public boolean equals(update_args that) {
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

      boolean this_present_indexName = true && this.isSetIndexName();
      boolean that_present_indexName = true && that.isSetIndexName();
      if (this_present_indexName || that_present_indexName) {
        if (!(this_present_indexName && that_present_indexName))
          return false;
        if (!this.indexName.equals(that.indexName))
          return false;
      }

      boolean this_present_document = true && this.isSetDocument();
      boolean that_present_document = true && that.isSetDocument();
      if (this_present_document || that_present_document) {
        if (!(this_present_document && that_present_document))
          return false;
        if (!this.document.equals(that.document))
          return false;
      }

      boolean this_present_updateId = true && this.isSetUpdateId();
      boolean that_present_updateId = true && that.isSetUpdateId();
      if (this_present_updateId || that_present_updateId) {
        if (!(this_present_updateId && that_present_updateId))
          return false;
        if (!this.updateId.equals(that.updateId))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Lexicographic over ids 1 to 4. Example: if names and document match and only one struct has
     * updateId set, the unset one orders first.
     */
    public int compareTo(update_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      update_args typedOther = (update_args)other;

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
      lastComparison = Boolean.valueOf(isSetIndexName()).compareTo(typedOther.isSetIndexName());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetIndexName()) {
        lastComparison = TBaseHelper.compareTo(this.indexName, typedOther.indexName);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetDocument()).compareTo(typedOther.isSetDocument());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetDocument()) {
        lastComparison = TBaseHelper.compareTo(this.document, typedOther.document);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetUpdateId()).compareTo(typedOther.isSetUpdateId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetUpdateId()) {
        lastComparison = TBaseHelper.compareTo(this.updateId, typedOther.updateId);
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
     * Fields may arrive in any order, since each header carries its id; a repeated id simply
     * overwrites the earlier value.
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
          case 2: // INDEX_NAME
            if (field.type == TType.STRING) {
              this.indexName = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3: // DOCUMENT
            if (field.type == TType.STRUCT) {
              this.document = new HDDocument();
              this.document.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          // updateId arrives as a nested HDField struct that reads itself from the same protocol.
          case 4: // UPDATE_ID
            if (field.type == TType.STRUCT) {
              this.updateId = new HDField();
              this.updateId.read(iprot);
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
     * validate runs first, then the set fields go out in id order 1 to 4.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.appName != null) {
        oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
        oprot.writeString(this.appName);
        oprot.writeFieldEnd();
      }
      if (this.indexName != null) {
        oprot.writeFieldBegin(INDEX_NAME_FIELD_DESC);
        oprot.writeString(this.indexName);
        oprot.writeFieldEnd();
      }
      if (this.document != null) {
        oprot.writeFieldBegin(DOCUMENT_FIELD_DESC);
        this.document.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.updateId != null) {
        oprot.writeFieldBegin(UPDATE_ID_FIELD_DESC);
        this.updateId.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * The document and updateId parts use the nested structs' own toString output.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("update_args(");
      boolean first = true;

      sb.append("appName:");
      if (this.appName == null) {
        sb.append("null");
      } else {
        sb.append(this.appName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("indexName:");
      if (this.indexName == null) {
        sb.append("null");
      } else {
        sb.append(this.indexName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("document:");
      if (this.document == null) {
        sb.append("null");
      } else {
        sb.append(this.document);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("updateId:");
      if (this.updateId == null) {
        sb.append("null");
      } else {
        sb.append(this.updateId);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Java serialization goes through the same TCompactProtocol encoding as the wire format.
     */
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
   * Reply struct for update: field 1 carries an HDException when the handler failed and is absent
   * otherwise.
   */
  public static class update_result implements TBase<update_result, update_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("update_result");

    private static final TField E_FIELD_DESC = new TField("e", TType.STRUCT, (short)1);

    /**
     * Client.recv_update throws this exception when it is present.
     */
    public HDException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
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
      tmpMap.put(_Fields.E, new FieldMetaData("e", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(update_result.class, metaDataMap);
    }

    public update_result() {
    }

    public update_result(
      HDException e)
    {
      this();
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public update_result(update_result other) {
      // Copies the exception through its copy constructor, so the copy does not share it with the
      // original.
      if (other.isSetE()) {
        this.e = new HDException(other.e);
      }
    }

    public update_result deepCopy() {
      return new update_result(this);
    }

    @Override
    public void clear() {
      this.e = null;
    }

    public HDException getE() {
      return this.e;
    }

    public update_result setE(HDException e) {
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
      case E:
        return isSetE();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof update_result)
        return this.equals((update_result)that);
      return false;
    }

    public boolean equals(update_result that) {
      if (that == null)
        return false;

      // Both unset means both replies report success, so they are equal.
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

    public int compareTo(update_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      update_result typedOther = (update_result)other;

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
     * Unknown ids are skipped, so a peer that adds fields to the reply still parses here.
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
     * An empty body encodes success; no validate call comes before writing.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      if (this.isSetE()) {
        oprot.writeFieldBegin(E_FIELD_DESC);
        this.e.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("update_result(");
      boolean first = true;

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

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

  /**
   * Request struct for updateNumericField: the names at ids 1 and 2, the updateId HDField at id 3,
   * and a list of HDField structs at id 4.
   */
  public static class updateNumericField_args implements TBase<updateNumericField_args, updateNumericField_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("updateNumericField_args");

    private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
    private static final TField INDEX_NAME_FIELD_DESC = new TField("indexName", TType.STRING, (short)2);
    private static final TField UPDATE_ID_FIELD_DESC = new TField("updateId", TType.STRUCT, (short)3);
    /**
     * The descriptor's type is LIST; the element type, STRUCT, goes separately into the list
     * header that write emits.
     */
    private static final TField FIELDS_FIELD_DESC = new TField("fields", TType.LIST, (short)4);

    public String appName;
    public String indexName;
    public HDField updateId;
    /**
     * Unset when null; an empty list is a set, zero-length value and is still written.
     */
    public List<HDField> fields;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      APP_NAME((short)1, "appName"),
      INDEX_NAME((short)2, "indexName"),
      UPDATE_ID((short)3, "updateId"),
      FIELDS((short)4, "fields");
  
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
          case 2: // INDEX_NAME
            return INDEX_NAME;
          case 3: // UPDATE_ID
            return UPDATE_ID;
          case 4: // FIELDS
            return FIELDS;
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
      tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.INDEX_NAME, new FieldMetaData("indexName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.UPDATE_ID, new FieldMetaData("updateId", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, HDField.class)));
      // The metadata nests StructMetaData inside ListMetaData, recording that each element is an
      // HDField.
      tmpMap.put(_Fields.FIELDS, new FieldMetaData("fields", TFieldRequirementType.DEFAULT, 
          new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, HDField.class))));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(updateNumericField_args.class, metaDataMap);
    }

    public updateNumericField_args() {
    }

    public updateNumericField_args(
      String appName,
      String indexName,
      HDField updateId,
      List<HDField> fields)
    {
      this();
      this.appName = appName;
      this.indexName = indexName;
      this.updateId = updateId;
      this.fields = fields;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public updateNumericField_args(updateNumericField_args other) {
      if (other.isSetAppName()) {
        this.appName = other.appName;
      }
      if (other.isSetIndexName()) {
        this.indexName = other.indexName;
      }
      if (other.isSetUpdateId()) {
        this.updateId = new HDField(other.updateId);
      }
      // Builds a new ArrayList holding a copy of each element, in order; a two-element source
      // yields a new list with two fresh HDField copies.
      if (other.isSetFields()) {
        List<HDField> __this__fields = new ArrayList<HDField>();
        for (HDField other_element : other.fields) {
          __this__fields.add(new HDField(other_element));
        }
        this.fields = __this__fields;
      }
    }

    public updateNumericField_args deepCopy() {
      return new updateNumericField_args(this);
    }

    @Override
    public void clear() {
      this.appName = null;
      this.indexName = null;
      this.updateId = null;
      this.fields = null;
    }

    public String getAppName() {
      return this.appName;
    }

    public updateNumericField_args setAppName(String appName) {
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

    public String getIndexName() {
      return this.indexName;
    }

    public updateNumericField_args setIndexName(String indexName) {
      this.indexName = indexName;
      return this;
    }

    public void unsetIndexName() {
      this.indexName = null;
    }

    /** Returns true if field indexName is set (has been assigned a value) and false otherwise */
    public boolean isSetIndexName() {
      return this.indexName != null;
    }

    public void setIndexNameIsSet(boolean value) {
      if (!value) {
        this.indexName = null;
      }
    }

    public HDField getUpdateId() {
      return this.updateId;
    }

    public updateNumericField_args setUpdateId(HDField updateId) {
      this.updateId = updateId;
      return this;
    }

    public void unsetUpdateId() {
      this.updateId = null;
    }

    /** Returns true if field updateId is set (has been assigned a value) and false otherwise */
    public boolean isSetUpdateId() {
      return this.updateId != null;
    }

    public void setUpdateIdIsSet(boolean value) {
      if (!value) {
        this.updateId = null;
      }
    }

    /**
     * Returns 0 both for an unset list and for an empty one, so isSetFields is needed to tell them
     * apart.
     */
    public int getFieldsSize() {
      return (this.fields == null) ? 0 : this.fields.size();
    }

    /**
     * Returns null rather than an empty iterator when the list is unset, so callers must check
     * before iterating.
     */
    public Iterator<HDField> getFieldsIterator() {
      return (this.fields == null) ? null : this.fields.iterator();
    }

    /**
     * Creates an ArrayList on first use; if a list was installed with setFields, the element is
     * appended to that same caller-owned list.
     */
    public void addToFields(HDField elem) {
      if (this.fields == null) {
        this.fields = new ArrayList<HDField>();
      }
      this.fields.add(elem);
    }

    public List<HDField> getFields() {
      return this.fields;
    }

    /**
     * Stores the caller's list reference; later changes to that list appear in what write sends.
     */
    public updateNumericField_args setFields(List<HDField> fields) {
      this.fields = fields;
      return this;
    }

    public void unsetFields() {
      this.fields = null;
    }

    /** Returns true if field fields is set (has been assigned a value) and false otherwise */
    public boolean isSetFields() {
      return this.fields != null;
    }

    public void setFieldsIsSet(boolean value) {
      if (!value) {
        this.fields = null;
      }
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case APP_NAME:
        if (value == null) {
          unsetAppName();
        } else {
          setAppName((String)value);
        }
        break;

      case INDEX_NAME:
        if (value == null) {
          unsetIndexName();
        } else {
          setIndexName((String)value);
        }
        break;

      case UPDATE_ID:
        if (value == null) {
          unsetUpdateId();
        } else {
          setUpdateId((HDField)value);
        }
        break;

      // The value must be a List of HDField; the cast is unchecked, so element types are not
      // verified at this point.
      case FIELDS:
        if (value == null) {
          unsetFields();
        } else {
          setFields((List<HDField>)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case APP_NAME:
        return getAppName();

      case INDEX_NAME:
        return getIndexName();

      case UPDATE_ID:
        return getUpdateId();

      case FIELDS:
        return getFields();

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
      case INDEX_NAME:
        return isSetIndexName();
      case UPDATE_ID:
        return isSetUpdateId();
      case FIELDS:
        return isSetFields();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof updateNumericField_args)
        return this.equals((updateNumericField_args)that);
      return false;
    }

    public boolean equals(updateNumericField_args that) {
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

      boolean this_present_indexName = true && this.isSetIndexName();
      boolean that_present_indexName = true && that.isSetIndexName();
      if (this_present_indexName || that_present_indexName) {
        if (!(this_present_indexName && that_present_indexName))
          return false;
        if (!this.indexName.equals(that.indexName))
          return false;
      }

      boolean this_present_updateId = true && this.isSetUpdateId();
      boolean that_present_updateId = true && that.isSetUpdateId();
      if (this_present_updateId || that_present_updateId) {
        if (!(this_present_updateId && that_present_updateId))
          return false;
        if (!this.updateId.equals(that.updateId))
          return false;
      }

      // Lists compare with List.equals, so both order and element equality matter: [a, b] is not
      // equal to [b, a].
      boolean this_present_fields = true && this.isSetFields();
      boolean that_present_fields = true && that.isSetFields();
      if (this_present_fields || that_present_fields) {
        if (!(this_present_fields && that_present_fields))
          return false;
        if (!this.fields.equals(that.fields))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    public int compareTo(updateNumericField_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      updateNumericField_args typedOther = (updateNumericField_args)other;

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
      lastComparison = Boolean.valueOf(isSetIndexName()).compareTo(typedOther.isSetIndexName());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetIndexName()) {
        lastComparison = TBaseHelper.compareTo(this.indexName, typedOther.indexName);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetUpdateId()).compareTo(typedOther.isSetUpdateId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetUpdateId()) {
        lastComparison = TBaseHelper.compareTo(this.updateId, typedOther.updateId);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      // fields is compared last, only after the names and updateId tie.
      lastComparison = Boolean.valueOf(isSetFields()).compareTo(typedOther.isSetFields());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetFields()) {
        lastComparison = TBaseHelper.compareTo(this.fields, typedOther.fields);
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
     * Case 4 reads a list: the list header gives the element count, and that many HDField structs
     * are read in order.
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
          case 2: // INDEX_NAME
            if (field.type == TType.STRING) {
              this.indexName = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3: // UPDATE_ID
            if (field.type == TType.STRUCT) {
              this.updateId = new HDField();
              this.updateId.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 4: // FIELDS
            if (field.type == TType.LIST) {
              {
                TList _list0 = iprot.readListBegin();
                // Presizes the list from the header count; a header size of 3 gives an ArrayList
                // with capacity 3, then filled by three HDField reads.
                this.fields = new ArrayList<HDField>(_list0.size);
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  HDField _elem2;
                  _elem2 = new HDField();
                  _elem2.read(iprot);
                  this.fields.add(_elem2);
                }
                // readListEnd has to follow the last element so the protocol is positioned at the
                // next field header.
                iprot.readListEnd();
              }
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
     * validate runs first, then the set fields go out in id order; the list is written as a header
     * with STRUCT element type and size, followed by each element's own encoding.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.appName != null) {
        oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
        oprot.writeString(this.appName);
        oprot.writeFieldEnd();
      }
      if (this.indexName != null) {
        oprot.writeFieldBegin(INDEX_NAME_FIELD_DESC);
        oprot.writeString(this.indexName);
        oprot.writeFieldEnd();
      }
      if (this.updateId != null) {
        oprot.writeFieldBegin(UPDATE_ID_FIELD_DESC);
        this.updateId.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.fields != null) {
        oprot.writeFieldBegin(FIELDS_FIELD_DESC);
        {
          // The size is taken here, so it must equal the number of elements the loop writes; the
          // list must not change while it is being written.
          oprot.writeListBegin(new TList(TType.STRUCT, this.fields.size()));
          for (HDField _iter3 : this.fields)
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

    /**
     * The fields part prints the list through the list's own toString.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("updateNumericField_args(");
      boolean first = true;

      sb.append("appName:");
      if (this.appName == null) {
        sb.append("null");
      } else {
        sb.append(this.appName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("indexName:");
      if (this.indexName == null) {
        sb.append("null");
      } else {
        sb.append(this.indexName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("updateId:");
      if (this.updateId == null) {
        sb.append("null");
      } else {
        sb.append(this.updateId);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("fields:");
      if (this.fields == null) {
        sb.append("null");
      } else {
        sb.append(this.fields);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Serializing the args through TCompactProtocol writes the list the same way write does on the
     * wire.
     */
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
   * Reply struct for updateNumericField; its only field, id 1, holds the HDException raised by the
   * handler.
   */
  public static class updateNumericField_result implements TBase<updateNumericField_result, updateNumericField_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("updateNumericField_result");

    private static final TField E_FIELD_DESC = new TField("e", TType.STRUCT, (short)1);

    /**
     * Null on success; the Processor handler sets it, and Client.recv_updateNumericField rethrows
     * it.
     */
    public HDException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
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
      tmpMap.put(_Fields.E, new FieldMetaData("e", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(updateNumericField_result.class, metaDataMap);
    }

    public updateNumericField_result() {
    }

    public updateNumericField_result(
      HDException e)
    {
      this();
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public updateNumericField_result(updateNumericField_result other) {
      // Makes a deep copy of the exception when present; an unset e stays null.
      if (other.isSetE()) {
        this.e = new HDException(other.e);
      }
    }

    public updateNumericField_result deepCopy() {
      return new updateNumericField_result(this);
    }

    @Override
    public void clear() {
      this.e = null;
    }

    public HDException getE() {
      return this.e;
    }

    public updateNumericField_result setE(HDException e) {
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
      case E:
        return isSetE();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof updateNumericField_result)
        return this.equals((updateNumericField_result)that);
      return false;
    }

    /**
     * Two success replies are equal; a failure reply equals another only if the HDExceptions are
     * equal.
     */
    public boolean equals(updateNumericField_result that) {
      if (that == null)
        return false;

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

    public int compareTo(updateNumericField_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      updateNumericField_result typedOther = (updateNumericField_result)other;

      // Orders success replies before failure replies, then compares the exceptions with
      // TBaseHelper.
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
     * Field 1 of type STRUCT becomes a new HDException; anything else is skipped until the STOP
     * marker.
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
     * Writes e only when it is set, giving an empty body for success.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      if (this.isSetE()) {
        oprot.writeFieldBegin(E_FIELD_DESC);
        this.e.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints updateNumericField_result(e:null) on success.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("updateNumericField_result(");
      boolean first = true;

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
     * Reads back the compact encoding that writeObject produced; a TException is rethrown wrapped
     * in IOException.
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
