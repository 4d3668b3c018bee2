/*
 * Defines a remote search service with three calls (ping, search and facetedSearch) over Apache
 * Thrift protocols. A caller uses Client, which packs the arguments into an *_args struct, writes
 * it under the method name, then reads the matching *_result struct and returns its success value
 * or throws its HDException. On the server side, Processor maps each incoming method name to a
 * handler that reads the *_args struct, calls a user-supplied Iface implementation, and stores the
 * return value or HDException in a *_result struct. Each struct encodes its fields by numeric id
 * and skips ids or wire types it does not expect. Each struct also maps Java serialization onto
 * the compact protocol.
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
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Holder for the service contract, the client stub, the server dispatcher and the six message
 * structs. Client and Processor use the same method names and field ids, so both sides must agree
 * on them.
 */
public class SearchService {

  /**
   * The contract that Client carries out by remote calls and that a server-side implementation
   * supplies to Processor. Every method can throw TException for transport or protocol failures.
   */
  public interface Iface {

    /**
     * Takes no arguments and returns nothing. It completes only after the server has sent back an
     * empty ping_result.
     */
    public void ping() throws TException;

    /**
     * All five arguments travel in one search_args message. skip and len are sent exactly as
     * given, and this code never checks their range.
     */
    public HDSearchResult search(String appName, HDTQuery query, int skip, int len, List<String> selectedFields) throws HDException, TException;

    /**
     * The reply maps each string key to a list of HDFacetedItem. A service-level failure comes
     * back as HDException, not as an empty map.
     */
    public Map<String,List<HDFacetedItem>> facetedSearch(String appName, HDTQuery query, List<HDFacetedField> facetedFields) throws HDException, TException;

  }

  /**
   * Each public call is a send_ step followed by a recv_ step on the same protocols. One call must
   * finish before the next starts on the same Client, because the recv_ step reads whatever reply
   * comes next on the input protocol.
   */
  public static class Client extends TServiceClient implements Iface {
    /**
     * Reads and writes on a single protocol object, for example one wrapping a two-way socket
     * transport.
     */
    public Client(TProtocol prot)
    {
      super(prot, prot);
    }

    /**
     * Lets requests go out on one protocol and replies come in on another.
     */
    public Client(TProtocol iprot, TProtocol oprot) {
      super(iprot, oprot);
    }

    /**
     * Blocks until the reply arrives, so the round trip doubles as a check that the connection and
     * server are alive.
     */
    public void ping() throws TException
    {
      send_ping();
      recv_ping();
    }

    /**
     * Writes an empty ping_args under the method name "ping". TServiceClient.sendBase frames it as
     * a call message with the next sequence id and flushes the transport.
     */
    public void send_ping() throws TException
    {
      ping_args args = new ping_args();
      sendBase("ping", args);
    }

    /**
     * ping_result has no fields, so reading it only checks that a well-formed reply arrived.
     * TServiceClient.receiveBase throws TApplicationException when the server answers with an
     * exception message instead.
     */
    public void recv_ping() throws TException
    {
      ping_result result = new ping_result();
      receiveBase(result, "ping");
      return;
    }

    /**
     * The send and receive halves are also public, so a caller can split them. It must still call
     * recv_search exactly once after each send_search, or later replies will pair with the wrong
     * call.
     */
    public HDSearchResult search(String appName, HDTQuery query, int skip, int len, List<String> selectedFields) throws HDException, TException
    {
      send_search(appName, query, skip, len, selectedFields);
      return recv_search();
    }

    /**
     * The setters mark skip and len as set. search_args.write sends both ints whether or not they
     * are marked, so a 0 here reaches the server as a real 0.
     */
    public void send_search(String appName, HDTQuery query, int skip, int len, List<String> selectedFields) throws TException
    {
      search_args args = new search_args();
      args.setAppName(appName);
      args.setQuery(query);
      args.setSkip(skip);
      args.setLen(len);
      args.setSelectedFields(selectedFields);
      // The name "search" must match the key that Processor.getProcessMap registers, or the server
      // cannot find a handler.
      sendBase("search", args);
    }

    /**
     * Resolves the reply in a fixed order: a present success value wins, then a declared
     * HDException, and otherwise the reply counts as missing.
     */
    public HDSearchResult recv_search() throws HDException, TException
    {
      search_result result = new search_result();
      receiveBase(result, "search");
      // A handler that returned null leaves success unset. With e also null, the caller then gets
      // the MISSING_RESULT error below instead of a null result.
      if (result.isSetSuccess()) {
        return result.success;
      }
      // Rethrows the HDException object that was read from the wire, so its fields are whatever
      // the server put in them.
      if (result.e != null) {
        throw result.e;
      }
      // Reached when the reply struct held neither field, for example an empty search_result as
      // written by a handler that returned null.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "search failed: unknown result");
    }

    /**
     * Same two-step pattern as search, with the result being a map of facet lists.
     */
    public Map<String,List<HDFacetedItem>> facetedSearch(String appName, HDTQuery query, List<HDFacetedField> facetedFields) throws HDException, TException
    {
      send_facetedSearch(appName, query, facetedFields);
      return recv_facetedSearch();
    }

    /**
     * A null facetedFields list is left unset and is left out of the message entirely.
     */
    public void send_facetedSearch(String appName, HDTQuery query, List<HDFacetedField> facetedFields) throws TException
    {
      facetedSearch_args args = new facetedSearch_args();
      args.setAppName(appName);
      args.setQuery(query);
      args.setFacetedFields(facetedFields);
      sendBase("facetedSearch", args);
    }

    /**
     * isSetSuccess tests only for null. An empty map therefore counts as a real result and is
     * returned normally, while an absent map with no HDException becomes MISSING_RESULT.
     */
    public Map<String,List<HDFacetedItem>> recv_facetedSearch() throws HDException, TException
    {
      facetedSearch_result result = new facetedSearch_result();
      receiveBase(result, "facetedSearch");
      if (result.isSetSuccess()) {
        return result.success;
      }
      if (result.e != null) {
        throw result.e;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "facetedSearch failed: unknown result");
    }

  }

  /**
   * Server-side dispatcher. TBaseProcessor reads each incoming message name, looks it up in the
   * map built by getProcessMap, and lets the matching ProcessFunction read the arguments, call the
   * Iface implementation and write the reply.
   */
  public static class Processor<I extends Iface> extends TBaseProcessor implements TProcessor {
    /**
     * The implementation passed in receives every call, possibly from several connections at once,
     * depending on the server that hosts this processor.
     */
    public Processor(I iface) {
      super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends TBase>>()));
    }

    /**
     * Lets a subclass pass a map already holding extra handlers. The three built-in entries are
     * then added to that same map.
     */
    protected Processor(I iface, Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    /**
     * Mutates and returns the map it is given. Because Map.put replaces entries, a caller-supplied
     * handler under "ping", "search" or "facetedSearch" is overwritten by the one created here.
     */
    private static <I extends Iface> Map<String,  ProcessFunction<I, ? extends  TBase>> getProcessMap(Map<String,  ProcessFunction<I, ? extends  TBase>> processMap) {
      processMap.put("ping", new ping());
      processMap.put("search", new search());
      processMap.put("facetedSearch", new facetedSearch());
      return processMap;
    }

    /**
     * Handler for "ping". getEmptyArgsInstance supplies the struct that incoming arguments are
     * read into before getResult runs.
     */
    private static class ping<I extends Iface> extends ProcessFunction<I, ping_args> {
      public ping() {
        super("ping");
      }

      protected ping_args getEmptyArgsInstance() {
        return new ping_args();
      }

      /**
       * Calls the implementation and returns an empty result. Any exception from iface.ping leaves
       * getResult uncaught, so no ping_result is produced for that call.
       */
      protected ping_result getResult(I iface, ping_args args) throws TException {
        ping_result result = new ping_result();
        iface.ping();
        return result;
      }
    }

    /**
     * Handler for "search". It unpacks search_args and repackages the outcome into search_result.
     */
    private static class search<I extends Iface> extends ProcessFunction<I, search_args> {
      public search() {
        super("search");
      }

      protected search_args getEmptyArgsInstance() {
        return new search_args();
      }

      /**
       * Only HDException is turned into a reply field. A declared service error therefore reaches
       * the client as the e field, while any other exception leaves this method.
       */
      protected search_result getResult(I iface, search_args args) throws TException {
        search_result result = new search_result();
        try {
          // Reads the public fields directly. If the client omitted skip or len they arrive as 0,
          // and omitted reference fields arrive as null.
          result.success = iface.search(args.appName, args.query, args.skip, args.len, args.selectedFields);
        } catch (HDException e) {
          // success stays null in this branch, so search_result.write sends only the e field.
          result.e = e;
        }
        return result;
      }
    }

    /**
     * Handler for "facetedSearch", built the same way as the search handler.
     */
    private static class facetedSearch<I extends Iface> extends ProcessFunction<I, facetedSearch_args> {
      public facetedSearch() {
        super("facetedSearch");
      }

      protected facetedSearch_args getEmptyArgsInstance() {
        return new facetedSearch_args();
      }

      /**
       * An HDException from the implementation becomes the e field of the reply. Any other
       * exception propagates out of getResult.
       */
      protected facetedSearch_result getResult(I iface, facetedSearch_args args) throws TException {
        facetedSearch_result result = new facetedSearch_result();
        try {
          // The returned map is stored as is. If it is null, the reply carries neither field and
          // the client reports MISSING_RESULT.
          result.success = iface.facetedSearch(args.appName, args.query, args.facetedFields);
        } catch (HDException e) {
          result.e = e;
        }
        return result;
      }
    }

  }

  /**
   * Argument struct for ping. It has no fields, so on the wire it is just a struct start, a stop
   * marker and a struct end.
   */
  public static class ping_args implements TBase<ping_args, ping_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("ping_args");



    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
  /**
   * The enum declares no constants, so every lookup through it yields null or an exception.
   */
  ;
  
    /**
     * Name index filled once at class initialization from every enum constant. Here it stays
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
      // No field ids exist, so every id, including 0, falls to the default and yields null.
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
      // With no constants, this lookup always throws IllegalArgumentException.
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
     * Field metadata is keyed by _Fields. The map is empty here, is made unmodifiable, and is
     * registered with FieldMetaData under ping_args.class so code that looks up struct metadata by
     * class can find it.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(ping_args.class, metaDataMap);
    }

    /**
     * Nothing to initialize, since the struct holds no state.
     */
    public ping_args() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ping_args(ping_args other) {
    }

    /**
     * Returns a new empty instance. With no fields, a deep copy and a fresh object are the same
     * thing.
     */
    public ping_args deepCopy() {
      return new ping_args(this);
    }

    @Override
    public void clear() {
    }

    /**
     * The switch has no cases, so any call returns without effect. A null field throws
     * NullPointerException when the switch evaluates it.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      }
    }

    /**
     * No case can match, so every non-null field reaches the IllegalStateException.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Null is rejected before the switch so the caller gets IllegalArgumentException rather than
      // NullPointerException.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      }
      throw new IllegalStateException();
    }

    /**
     * Any non-null ping_args equals any other, and objects of other types never match.
     */
    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof ping_args)
        return this.equals((ping_args)that);
      return false;
    }

    /**
     * Having no fields, two instances differ only in identity, which equality ignores.
     */
    public boolean equals(ping_args that) {
      if (that == null)
        return false;

      return true;
    }

    /**
     * Every instance hashes to 0, which agrees with equals treating all instances as equal.
     */
    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Objects of different classes order by class name. Otherwise the result is always 0. other
     * must not be null, because getClass is called on it.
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
     * Reads field headers until the STOP marker. Since no ids are defined, each field is passed to
     * TProtocolUtil.skip, which consumes its whole value, nested content included.
     */
    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true)
      {
        field = iprot.readFieldBegin();
        // The STOP marker ends the struct. Without this check the loop would keep reading past the
        // struct's end.
        if (field.type == TType.STOP) { 
          break;
        }
        switch (field.id) {
          default:
            TProtocolUtil.skip(iprot, field.type);
        }
        // readFieldEnd must pair with each readFieldBegin, even for skipped fields, to keep the
        // protocol's nesting state in step.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // validate runs after decoding and enforces nothing here, so any well-formed struct is
      // accepted.
      validate();
    }

    /**
     * Writes no fields, only the stop marker between the struct begin and end.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("ping_args(");
      boolean first = true;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Java serialization of this object is routed through the compact Thrift encoding written onto
     * the object stream, so serialized form and wire form share one encoder.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        // A TException from encoding is wrapped in IOException, because writeObject may only throw
        // IOException.
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Decodes the compact encoding from the object stream. Any TException is wrapped in
     * IOException to fit the readObject contract.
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
   * Reply struct for ping. Its only role is to confirm that the call completed, so it carries no
   * fields.
   */
  public static class ping_result implements TBase<ping_result, ping_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("ping_result");



    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
  /**
   * No constants, so field lookups by id or name never find anything.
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
      // Every id falls to the default and yields null.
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

    /**
     * Empty, unmodifiable metadata registered under ping_result.class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(ping_result.class, metaDataMap);
    }

    /**
     * No state to set up.
     */
    public ping_result() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ping_result(ping_result other) {
    }

    /**
     * Returns a fresh empty instance, which is a complete copy of a struct with no fields.
     */
    public ping_result deepCopy() {
      return new ping_result(this);
    }

    @Override
    public void clear() {
    }

    /**
     * No cases exist, so a non-null field is ignored.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      }
    }

    /**
     * Always ends in IllegalStateException for a non-null field.
     */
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
     * Any two non-null instances compare equal.
     */
    public boolean equals(ping_result that) {
      if (that == null)
        return false;

      return true;
    }

    @Override
    public int hashCode() {
      // A constant 0 is consistent with all instances being equal.
      return 0;
    }

    /**
     * Returns 0 for two ping_result objects and otherwise orders by class name.
     */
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
     * Consumes and discards every field up to STOP, then runs validate.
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
     * Unlike the argument structs, write here does not call validate before encoding.
     */
    public void write(TProtocol oprot) throws TException {
      // Produces the smallest possible struct encoding: begin, stop, end.
      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Always renders as "ping_result()".
      StringBuilder sb = new StringBuilder("ping_result(");
      boolean first = true;

      sb.append(")");
      return sb.toString();
    }

    /**
     * No required fields, so this accepts every instance.
     */
    public void validate() throws TException {
    }

    /**
     * Serializes through the compact protocol so Java serialization and Thrift encoding agree.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Restores through the compact protocol. Since the struct is empty, this only checks that the
     * encoded struct is well-formed.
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
   * Arguments for search. appName, query and selectedFields use null to mean unset. The two int
   * fields keep a separate set flag in a bit vector.
   */
  public static class search_args implements TBase<search_args, search_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("search_args");

    /**
     * Each descriptor carries the field name, wire type and numeric id. write emits these ids, and
     * read's switch expects the same id with the same type.
     */
    private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
    private static final TField QUERY_FIELD_DESC = new TField("query", TType.STRUCT, (short)2);
    private static final TField SKIP_FIELD_DESC = new TField("skip", TType.I32, (short)3);
    private static final TField LEN_FIELD_DESC = new TField("len", TType.I32, (short)4);
    /**
     * A LIST of strings. The element type is written in the list header by write.
     */
    private static final TField SELECTED_FIELDS_FIELD_DESC = new TField("selectedFields", TType.LIST, (short)5);

    /**
     * Public fields are read directly by the Processor handler and written by the setters.
     */
    public String appName;
    public HDTQuery query;
    /**
     * Primitives cannot hold null, so whether skip and len were assigned is tracked by bits 0 and
     * 1 of __isset_bit_vector.
     */
    public int skip;
    public int len;
    /**
     * Order is kept as given, and the list object passed to the setter is stored without copying.
     */
    public List<String> selectedFields;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Constants pair each Thrift id with the name used in byName lookups.
       */
      APP_NAME((short)1, "appName"),
      QUERY((short)2, "query"),
      SKIP((short)3, "skip"),
      LEN((short)4, "len"),
      SELECTED_FIELDS((short)5, "selectedFields");
  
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
      // Case numbers match the descriptor ids 1 to 5. Any other id, for example 6, yields null,
      // which read treats as an unknown field to skip.
      switch(fieldId) {
          case 1: // APP_NAME
            return APP_NAME;
          case 2: // QUERY
            return QUERY;
          case 3: // SKIP
            return SKIP;
          case 4: // LEN
            return LEN;
          case 5: // SELECTED_FIELDS
            return SELECTED_FIELDS;
          default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Turns an unknown id into IllegalArgumentException instead of null.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Looks up by the Thrift field name, such as "selectedFields", not by the enum constant
      // name.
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
    private static final int __SKIP_ISSET_ID = 0;
    /**
     * Index of len's flag in __isset_bit_vector. skip uses index 0.
     */
    private static final int __LEN_ISSET_ID = 1;
    /**
     * Holds the set flags for the two primitive fields. Setters, unsetters, the copy constructor
     * and read all update it.
     */
    private BitSet __isset_bit_vector = new BitSet(2);

    /**
     * Every field has DEFAULT requirement, so nothing is mandatory and validate has nothing to
     * enforce.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.QUERY, new FieldMetaData("query", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, HDTQuery.class)));
      tmpMap.put(_Fields.SKIP, new FieldMetaData("skip", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.I32)));
      tmpMap.put(_Fields.LEN, new FieldMetaData("len", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.I32)));
      // Describes a list whose elements are strings. Nested metadata mirrors the field's Java
      // type.
      tmpMap.put(_Fields.SELECTED_FIELDS, new FieldMetaData("selectedFields", TFieldRequirementType.DEFAULT, 
          new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.STRING))));
      // Metadata is wrapped as unmodifiable before publication, so it cannot change after class
      // initialization.
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(search_args.class, metaDataMap);
    }

    public search_args() {
    }

    /**
     * Full constructor. Both int flags are marked set even when the values are 0, so isSetSkip and
     * isSetLen return true afterwards.
     */
    public search_args(
      String appName,
      HDTQuery query,
      int skip,
      int len,
      List<String> selectedFields)
    {
      this();
      this.appName = appName;
      this.query = query;
      this.skip = skip;
      setSkipIsSet(true);
      this.len = len;
      setLenIsSet(true);
      this.selectedFields = selectedFields;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public search_args(search_args other) {
      // Flags are copied before the values so that the copy reports the same set state as the
      // source. Clearing first drops any bits this object already had.
      __isset_bit_vector.clear();
      __isset_bit_vector.or(other.__isset_bit_vector);
      if (other.isSetAppName()) {
        // Strings are immutable, so sharing the reference is a full copy.
        this.appName = other.appName;
      }
      if (other.isSetQuery()) {
        // The query is duplicated through HDTQuery's copy constructor rather than shared.
        this.query = new HDTQuery(other.query);
      }
      // Primitive values are copied unconditionally. Their set state already came across with the
      // bit vector.
      this.skip = other.skip;
      this.len = other.len;
      if (other.isSetSelectedFields()) {
        // A new list is built so later changes to either list do not affect the other. The string
        // elements themselves are shared.
        List<String> __this__selectedFields = new ArrayList<String>();
        for (String other_element : other.selectedFields) {
          __this__selectedFields.add(other_element);
        }
        this.selectedFields = __this__selectedFields;
      }
    }

    /**
     * Delegates to the copy constructor.
     */
    public search_args deepCopy() {
      return new search_args(this);
    }

    /**
     * Returns the struct to its freshly constructed state: null references, zero ints and cleared
     * flags.
     */
    @Override
    public void clear() {
      this.appName = null;
      this.query = null;
      setSkipIsSet(false);
      this.skip = 0;
      setLenIsSet(false);
      this.len = 0;
      this.selectedFields = null;
    }

    public String getAppName() {
      return this.appName;
    }

    /**
     * Returns this so setters can be chained. A null argument is stored and makes the field unset.
     */
    public search_args setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public void unsetAppName() {
      this.appName = null;
    }

    /** Returns true if field appName is set (has been assigned a value) and false otherwise */
    public boolean isSetAppName() {
      // For reference fields, set means non-null. An empty string still counts as set.
      return this.appName != null;
    }

    /**
     * Passing true has no effect, because a reference field becomes set only by assigning a value.
     * Only false clears it.
     */
    public void setAppNameIsSet(boolean value) {
      if (!value) {
        this.appName = null;
      }
    }

    public HDTQuery getQuery() {
      return this.query;
    }

    public search_args setQuery(HDTQuery query) {
      this.query = query;
      return this;
    }

    public void unsetQuery() {
      this.query = null;
    }

    /** Returns true if field query is set (has been assigned a value) and false otherwise */
    public boolean isSetQuery() {
      return this.query != null;
    }

    public void setQueryIsSet(boolean value) {
      if (!value) {
        this.query = null;
      }
    }

    public int getSkip() {
      return this.skip;
    }

    /**
     * Assigns the value and marks it set, so isSetSkip turns true even for 0.
     */
    public search_args setSkip(int skip) {
      this.skip = skip;
      setSkipIsSet(true);
      return this;
    }

    public void unsetSkip() {
      // Clears only the flag. The old value stays in skip, and write still sends it.
      __isset_bit_vector.clear(__SKIP_ISSET_ID);
    }

    /** Returns true if field skip is set (has been assigned a value) and false otherwise */
    public boolean isSetSkip() {
      // Reports the flag, not the value. A skip of 0 can therefore be either set or unset.
      return __isset_bit_vector.get(__SKIP_ISSET_ID);
    }

    public void setSkipIsSet(boolean value) {
      __isset_bit_vector.set(__SKIP_ISSET_ID, value);
    }

    public int getLen() {
      return this.len;
    }

    /**
     * Like setSkip, it both stores the value and raises the flag at index 1.
     */
    public search_args setLen(int len) {
      this.len = len;
      setLenIsSet(true);
      return this;
    }

    public void unsetLen() {
      // Only the flag is cleared. len keeps its last value.
      __isset_bit_vector.clear(__LEN_ISSET_ID);
    }

    /** Returns true if field len is set (has been assigned a value) and false otherwise */
    public boolean isSetLen() {
      return __isset_bit_vector.get(__LEN_ISSET_ID);
    }

    public void setLenIsSet(boolean value) {
      __isset_bit_vector.set(__LEN_ISSET_ID, value);
    }

    public int getSelectedFieldsSize() {
      // Treats a null list as size 0, so callers cannot use the size to tell unset apart from
      // empty.
      return (this.selectedFields == null) ? 0 : this.selectedFields.size();
    }

    public Iterator<String> getSelectedFieldsIterator() {
      // Returns null rather than an empty iterator when the list is unset, so callers must check
      // before iterating.
      return (this.selectedFields == null) ? null : this.selectedFields.iterator();
    }

    /**
     * Creates the list on first use, so adding to an unset field makes it set.
     */
    public void addToSelectedFields(String elem) {
      if (this.selectedFields == null) {
        this.selectedFields = new ArrayList<String>();
      }
      this.selectedFields.add(elem);
    }

    public List<String> getSelectedFields() {
      return this.selectedFields;
    }

    /**
     * Stores the caller's list itself. Later changes the caller makes to that list appear in this
     * struct and in what write sends.
     */
    public search_args setSelectedFields(List<String> selectedFields) {
      this.selectedFields = selectedFields;
      return this;
    }

    public void unsetSelectedFields() {
      this.selectedFields = null;
    }

    /** Returns true if field selectedFields is set (has been assigned a value) and false otherwise */
    public boolean isSetSelectedFields() {
      return this.selectedFields != null;
    }

    public void setSelectedFieldsIsSet(boolean value) {
      if (!value) {
        this.selectedFields = null;
      }
    }

    /**
     * A null value means unset for every field. Non-null values are cast to the field's Java type,
     * so a wrong type throws ClassCastException.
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

      case QUERY:
        if (value == null) {
          unsetQuery();
        } else {
          setQuery((HDTQuery)value);
        }
        break;

      case SKIP:
        if (value == null) {
          unsetSkip();
        } else {
          // The value must be an Integer. It is unboxed and routed through setSkip so the set flag
          // is raised too.
          setSkip((Integer)value);
        }
        break;

      case LEN:
        if (value == null) {
          unsetLen();
        } else {
          setLen((Integer)value);
        }
        break;

      case SELECTED_FIELDS:
        if (value == null) {
          unsetSelectedFields();
        } else {
          // The cast cannot check element types, so a list holding non-strings fails only later,
          // when write casts its elements.
          setSelectedFields((List<String>)value);
        }
        break;

      }
    }

    /**
     * Primitive fields come back boxed, and reference fields as stored, including null.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case APP_NAME:
        return getAppName();

      case QUERY:
        return getQuery();

      case SKIP:
        // Boxes the current value whether or not the field is marked set.
        return new Integer(getSkip());

      case LEN:
        return new Integer(getLen());

      case SELECTED_FIELDS:
        return getSelectedFields();

      }
      // Every constant has a case above, so this is reached only if a constant is added to _Fields
      // without a matching case.
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // A null field is refused up front rather than failing inside the switch.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case APP_NAME:
        return isSetAppName();
      case QUERY:
        return isSetQuery();
      case SKIP:
        return isSetSkip();
      case LEN:
        return isSetLen();
      case SELECTED_FIELDS:
        return isSetSelectedFields();
      }
      throw new IllegalStateException();
    }

    /**
     * Only another search_args can be equal. Other types, including subclasses of unrelated
     * structs, return false.
     */
    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof search_args)
        return this.equals((search_args)that);
      return false;
    }

    /**
     * Field by field: both unset matches, one set and one unset does not, and two set values are
     * compared with equals.
     */
    public boolean equals(search_args that) {
      if (that == null)
        return false;

      // The leading "true &&" does not change the value. Presence here is simply isSetAppName.
      boolean this_present_appName = true && this.isSetAppName();
      boolean that_present_appName = true && that.isSetAppName();
      if (this_present_appName || that_present_appName) {
        if (!(this_present_appName && that_present_appName))
          return false;
        // Case-sensitive comparison, so "App" and "app" differ.
        if (!this.appName.equals(that.appName))
          return false;
      }

      boolean this_present_query = true && this.isSetQuery();
      boolean that_present_query = true && that.isSetQuery();
      if (this_present_query || that_present_query) {
        if (!(this_present_query && that_present_query))
          return false;
        if (!this.query.equals(that.query))
          return false;
      }

      // skip counts as present on both sides, so it is compared by value and its set flag is
      // ignored. An unset skip of 0 equals a set skip of 0.
      boolean this_present_skip = true;
      boolean that_present_skip = true;
      if (this_present_skip || that_present_skip) {
        if (!(this_present_skip && that_present_skip))
          return false;
        if (this.skip != that.skip)
          return false;
      }

      // len follows the same rule as skip: only the values are compared.
      boolean this_present_len = true;
      boolean that_present_len = true;
      if (this_present_len || that_present_len) {
        if (!(this_present_len && that_present_len))
          return false;
        if (this.len != that.len)
          return false;
      }

      // A null list and an empty list are not equal, because only the empty one counts as set.
      boolean this_present_selectedFields = true && this.isSetSelectedFields();
      boolean that_present_selectedFields = true && that.isSetSelectedFields();
      if (this_present_selectedFields || that_present_selectedFields) {
        if (!(this_present_selectedFields && that_present_selectedFields))
          return false;
        // List.equals needs the same strings in the same order, so ["a","b"] differs from
        // ["b","a"].
        if (!this.selectedFields.equals(that.selectedFields))
          return false;
      }

      return true;
    }

    /**
     * Returns 0 for every instance. This agrees with equals, since equal objects share the hash.
     */
    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Orders by appName, query, skip, len and then selectedFields. For each field an unset value
     * sorts before a set one, then set values are compared. Example: this has no appName and other
     * does, so Boolean.FALSE.compareTo(TRUE) gives -1 at once.
     */
    public int compareTo(search_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      // Holds the result of each step. The first non-zero result decides the order.
      int lastComparison = 0;
      search_args typedOther = (search_args)other;

      // false sorts before true, so a struct missing appName comes first.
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
      lastComparison = Boolean.valueOf(isSetQuery()).compareTo(typedOther.isSetQuery());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetQuery()) {
        lastComparison = TBaseHelper.compareTo(this.query, typedOther.query);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      // Unlike equals, the set flag matters here. An unset skip sorts before a set one even when
      // both values are 0.
      lastComparison = Boolean.valueOf(isSetSkip()).compareTo(typedOther.isSetSkip());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSkip()) {
        // Values are compared only when both are set. The presence check above has already
        // returned if only one side is set.
        lastComparison = TBaseHelper.compareTo(this.skip, typedOther.skip);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetLen()).compareTo(typedOther.isSetLen());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetLen()) {
        lastComparison = TBaseHelper.compareTo(this.len, typedOther.len);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetSelectedFields()).compareTo(typedOther.isSetSelectedFields());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSelectedFields()) {
        lastComparison = TBaseHelper.compareTo(this.selectedFields, typedOther.selectedFields);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Used through the TBase interface to turn a wire id into a field constant, or null if the id
     * is unknown.
     */
    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    /**
     * Decodes into the current object without clearing it first. Fields absent from the input keep
     * any values and flags they already had.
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
            // A known id with an unexpected wire type is skipped rather than trusted, so a peer
            // sending field 1 as, for example, an int does not corrupt appName.
            if (field.type == TType.STRING) {
              this.appName = iprot.readString();
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2: // QUERY
            if (field.type == TType.STRUCT) {
              // A fresh HDTQuery is created and fills itself from the nested struct encoding.
              this.query = new HDTQuery();
              this.query.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3: // SKIP
            // Accepts only a 32-bit int for field 3. Any other type is skipped and leaves skip and
            // its flag untouched.
            if (field.type == TType.I32) {
              this.skip = iprot.readI32();
              // Raising the flag lets isSetSkip and compareTo see that the peer actually sent a
              // value.
              setSkipIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 4: // LEN
            if (field.type == TType.I32) {
              this.len = iprot.readI32();
              setLenIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 5: // SELECTED_FIELDS
            if (field.type == TType.LIST) {
              {
                // The list header gives the element count. The ArrayList is sized to it and then
                // filled by reading that many strings.
                TList _list0 = iprot.readListBegin();
                // Replaces any existing list rather than appending to it.
                this.selectedFields = new ArrayList<String>(_list0.size);
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  String _elem2;
                  _elem2 = iprot.readString();
                  this.selectedFields.add(_elem2);
                }
                iprot.readListEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          // Ids other than 1 to 5 are skipped as a whole, nested content included, so newer peers
          // may send extra fields.
          default:
            TProtocolUtil.skip(iprot, field.type);
        }
        // Closes the field whether it was decoded or skipped, keeping begin and end calls paired.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after all fields are read. It enforces nothing, because all fields are optional.
      validate();
    }

    /**
     * Writes fields in ascending id order and leaves out null references. Example: with only
     * appName set and skip 0, len 10, the output holds fields 1, 3 and 4 and then the stop marker.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null means unset for this field, so it is left off the wire rather than written as an
      // empty string.
      if (this.appName != null) {
        oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
        oprot.writeString(this.appName);
        oprot.writeFieldEnd();
      }
      if (this.query != null) {
        oprot.writeFieldBegin(QUERY_FIELD_DESC);
        this.query.write(oprot);
        oprot.writeFieldEnd();
      }
      // skip and len are written unconditionally, even when their flags are clear. A receiver's
      // read therefore always sets both flags.
      oprot.writeFieldBegin(SKIP_FIELD_DESC);
      oprot.writeI32(this.skip);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(LEN_FIELD_DESC);
      oprot.writeI32(this.len);
      oprot.writeFieldEnd();
      // A null list is omitted, while an empty list is written with size 0. This keeps the two
      // cases apart on the receiving side.
      if (this.selectedFields != null) {
        oprot.writeFieldBegin(SELECTED_FIELDS_FIELD_DESC);
        {
          // The header records the element type and count before the elements. The count must
          // equal the number of strings written after it.
          oprot.writeListBegin(new TList(TType.STRING, this.selectedFields.size()));
          for (String _iter3 : this.selectedFields)
          {
            oprot.writeString(_iter3);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      // The stop marker is what read's loop waits for to end the struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Renders every field, including unset ones, for example "search_args(appName:books,
     * query:null, skip:0, len:10, selectedFields:null)".
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("search_args(");
      // first only controls the ", " separators. Once set to false, every later field gets a
      // leading separator.
      boolean first = true;

      sb.append("appName:");
      if (this.appName == null) {
        sb.append("null");
      } else {
        sb.append(this.appName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("query:");
      if (this.query == null) {
        sb.append("null");
      } else {
        sb.append(this.query);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("skip:");
      sb.append(this.skip);
      first = false;
      if (!first) sb.append(", ");
      sb.append("len:");
      sb.append(this.len);
      first = false;
      if (!first) sb.append(", ");
      sb.append("selectedFields:");
      if (this.selectedFields == null) {
        sb.append("null");
      } else {
        sb.append(this.selectedFields);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Encodes with the compact protocol straight onto the object stream, wrapping TException in
     * IOException.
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
        // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
        __isset_bit_vector = new BitSet(1);
        // read then restores each field and, for skip and len, their set flags from the encoded
        // data.
        read(new TCompactProtocol(new TIOStreamTransport(in)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

  }

  /**
   * Reply to search. At most one of success or e is written on the wire, and Client.recv_search
   * checks success first.
   */
  public static class search_result implements TBase<search_result, search_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("search_result");

    /**
     * Id 0 is the return value, and id 1 the declared exception.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short)0);
    private static final TField E_FIELD_DESC = new TField("e", TType.STRUCT, (short)1);

    /**
     * Both are plain references, so set means non-null for each. The server handler fills exactly
     * one of them.
     */
    public HDSearchResult success;
    public HDException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Ids match the descriptors: 0 for the return value, 1 for the exception.
       */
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

    /**
     * Both fields have DEFAULT requirement, so an empty reply passes validate.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, HDSearchResult.class)));
      // e is described only as a struct, without naming its class, unlike success.
      tmpMap.put(_Fields.E, new FieldMetaData("e", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(search_result.class, metaDataMap);
    }

    public search_result() {
    }

    /**
     * Stores both references as given. If both are non-null, write sends only success.
     */
    public search_result(
      HDSearchResult success,
      HDException e)
    {
      this();
      this.success = success;
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public search_result(search_result other) {
      // Both values are duplicated through their own copy constructors, so the copy shares no
      // mutable state with the source.
      if (other.isSetSuccess()) {
        this.success = new HDSearchResult(other.success);
      }
      // The exception is copied as a new HDException rather than shared.
      if (other.isSetE()) {
        this.e = new HDException(other.e);
      }
    }

    public search_result deepCopy() {
      return new search_result(this);
    }

    /**
     * Clearing both fields leaves a reply that write encodes as an empty struct.
     */
    @Override
    public void clear() {
      this.success = null;
      this.e = null;
    }

    public HDSearchResult getSuccess() {
      return this.success;
    }

    /**
     * Returns this for chaining. Storing null is the same as unsetSuccess.
     */
    public search_result setSuccess(HDSearchResult success) {
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      // Client.recv_search relies on this test. A null success is treated as no result.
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

    public search_result setE(HDException e) {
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

    /**
     * Passing false clears e, and true is ignored.
     */
    public void setEIsSet(boolean value) {
      if (!value) {
        this.e = null;
      }
    }

    /**
     * null unsets the field. Other values are cast to HDSearchResult or HDException.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          setSuccess((HDSearchResult)value);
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

    /**
     * Returns the stored reference, which may be null.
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
      // A null field is rejected with IllegalArgumentException.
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
      if (that instanceof search_result)
        return this.equals((search_result)that);
      return false;
    }

    /**
     * Two replies are equal when each field is either unset on both sides or set on both sides
     * with equal values.
     */
    public boolean equals(search_result that) {
      if (that == null)
        return false;

      // Presence for struct-valued fields is simply non-null.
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

    /**
     * Every instance hashes to 0, which agrees with equals.
     */
    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Orders by success and then by e. An unset field sorts before a set one, and set values
     * compare through TBaseHelper.
     */
    public int compareTo(search_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      search_result typedOther = (search_result)other;

      // FALSE sorts before TRUE, so a reply without success comes first.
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
     * Accepts both fields if both appear. Each is decoded into a fresh object, and unknown ids are
     * skipped.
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
          // Id 0 must carry a struct. Anything else is skipped and leaves success unchanged.
          case 0: // SUCCESS
            if (field.type == TType.STRUCT) {
              this.success = new HDSearchResult();
              this.success.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          // Decodes the declared exception into a new HDException, which Client.recv_search then
          // rethrows.
          case 1: // E
            if (field.type == TType.STRUCT) {
              this.e = new HDException();
              this.e.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          // Unknown ids are consumed whole so the stream stays aligned.
          default:
            TProtocolUtil.skip(iprot, field.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Accepts any combination of fields, including none.
      validate();
    }

    /**
     * Writes at most one field. success takes priority, and e is written only when success is
     * null.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      // If a handler somehow set both fields, only success reaches the client and e is dropped.
      if (this.isSetSuccess()) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        this.success.write(oprot);
        oprot.writeFieldEnd();
      } else if (this.isSetE()) {
        oprot.writeFieldBegin(E_FIELD_DESC);
        this.e.write(oprot);
        oprot.writeFieldEnd();
      }
      // With neither field set, the reply is an empty struct, which the client turns into a
      // MISSING_RESULT error.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Shows both fields, printing null for whichever is unset.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("search_result(");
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

    /**
     * Java serialization goes through the compact protocol. Encoding failures surface as
     * IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Restores the reply from its compact encoding, wrapping TException in IOException.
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
   * Arguments for facetedSearch. It has only reference fields, so set state is always just
   * non-null and no bit vector is needed.
   */
  public static class facetedSearch_args implements TBase<facetedSearch_args, facetedSearch_args._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("facetedSearch_args");

    /**
     * Ids 1 and 2 match those of search_args, and id 3 carries the facet definitions as a list of
     * structs.
     */
    private static final TField APP_NAME_FIELD_DESC = new TField("appName", TType.STRING, (short)1);
    private static final TField QUERY_FIELD_DESC = new TField("query", TType.STRUCT, (short)2);
    private static final TField FACETED_FIELDS_FIELD_DESC = new TField("facetedFields", TType.LIST, (short)3);

    /**
     * All three are read directly by the Processor handler. null means the field was not sent.
     */
    public String appName;
    public HDTQuery query;
    public List<HDFacetedField> facetedFields;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Field 3 is named "facetedFields" for name lookups through byName.
       */
      APP_NAME((short)1, "appName"),
      QUERY((short)2, "query"),
      FACETED_FIELDS((short)3, "facetedFields");
  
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
      // Ids 1 to 3 map to constants, and every other id gives null.
      switch(fieldId) {
          case 1: // APP_NAME
            return APP_NAME;
          case 2: // QUERY
            return QUERY;
          case 3: // FACETED_FIELDS
            return FACETED_FIELDS;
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

    /**
     * All fields have DEFAULT requirement, so validate has nothing to check.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.APP_NAME, new FieldMetaData("appName", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRING)));
      tmpMap.put(_Fields.QUERY, new FieldMetaData("query", TFieldRequirementType.DEFAULT, 
          new StructMetaData(TType.STRUCT, HDTQuery.class)));
      // The metadata records that list elements are HDFacetedField structs.
      tmpMap.put(_Fields.FACETED_FIELDS, new FieldMetaData("facetedFields", TFieldRequirementType.DEFAULT, 
          new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, HDFacetedField.class))));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(facetedSearch_args.class, metaDataMap);
    }

    public facetedSearch_args() {
    }

    /**
     * Stores the given references as is, without copying them.
     */
    public facetedSearch_args(
      String appName,
      HDTQuery query,
      List<HDFacetedField> facetedFields)
    {
      this();
      this.appName = appName;
      this.query = query;
      this.facetedFields = facetedFields;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public facetedSearch_args(facetedSearch_args other) {
      // Copies only the fields that are set, so unset fields stay null in the copy.
      if (other.isSetAppName()) {
        this.appName = other.appName;
      }
      if (other.isSetQuery()) {
        this.query = new HDTQuery(other.query);
      }
      // Builds a new list and copies each element through HDFacetedField's copy constructor,
      // because these elements are mutable structs, unlike the strings in search_args.
      if (other.isSetFacetedFields()) {
        List<HDFacetedField> __this__facetedFields = new ArrayList<HDFacetedField>();
        for (HDFacetedField other_element : other.facetedFields) {
          // A null element would reach the copy constructor unchecked.
          __this__facetedFields.add(new HDFacetedField(other_element));
        }
        this.facetedFields = __this__facetedFields;
      }
    }

    public facetedSearch_args deepCopy() {
      return new facetedSearch_args(this);
    }

    /**
     * All three references become null, which leaves every field unset.
     */
    @Override
    public void clear() {
      this.appName = null;
      this.query = null;
      this.facetedFields = null;
    }

    public String getAppName() {
      return this.appName;
    }

    public facetedSearch_args setAppName(String appName) {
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

    public HDTQuery getQuery() {
      return this.query;
    }

    public facetedSearch_args setQuery(HDTQuery query) {
      this.query = query;
      return this;
    }

    public void unsetQuery() {
      this.query = null;
    }

    /** Returns true if field query is set (has been assigned a value) and false otherwise */
    public boolean isSetQuery() {
      return this.query != null;
    }

    public void setQueryIsSet(boolean value) {
      if (!value) {
        this.query = null;
      }
    }

    /**
     * Returns 0 both for a null list and for an empty one.
     */
    public int getFacetedFieldsSize() {
      return (this.facetedFields == null) ? 0 : this.facetedFields.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is unset.
     */
    public Iterator<HDFacetedField> getFacetedFieldsIterator() {
      return (this.facetedFields == null) ? null : this.facetedFields.iterator();
    }

    /**
     * Creates the list on first use. The element is stored without copying.
     */
    public void addToFacetedFields(HDFacetedField elem) {
      if (this.facetedFields == null) {
        this.facetedFields = new ArrayList<HDFacetedField>();
      }
      this.facetedFields.add(elem);
    }

    public List<HDFacetedField> getFacetedFields() {
      return this.facetedFields;
    }

    /**
     * Stores the caller's list itself, so later outside changes are visible here.
     */
    public facetedSearch_args setFacetedFields(List<HDFacetedField> facetedFields) {
      this.facetedFields = facetedFields;
      return this;
    }

    public void unsetFacetedFields() {
      this.facetedFields = null;
    }

    /** Returns true if field facetedFields is set (has been assigned a value) and false otherwise */
    public boolean isSetFacetedFields() {
      return this.facetedFields != null;
    }

    public void setFacetedFieldsIsSet(boolean value) {
      if (!value) {
        this.facetedFields = null;
      }
    }

    /**
     * null unsets. Non-null values are cast to String, HDTQuery or List, and a wrong type throws
     * ClassCastException.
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

      case QUERY:
        if (value == null) {
          unsetQuery();
        } else {
          setQuery((HDTQuery)value);
        }
        break;

      case FACETED_FIELDS:
        if (value == null) {
          unsetFacetedFields();
        } else {
          // The unchecked cast does not inspect elements. A wrong element type shows up only when
          // write calls HDFacetedField.write.
          setFacetedFields((List<HDFacetedField>)value);
        }
        break;

      }
    }

    /**
     * Returns stored references directly. Changes made through the returned list affect this
     * struct.
     */
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case APP_NAME:
        return getAppName();

      case QUERY:
        return getQuery();

      case FACETED_FIELDS:
        return getFacetedFields();

      }
      // Reached only if _Fields gains a constant with no case above.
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
      case QUERY:
        return isSetQuery();
      case FACETED_FIELDS:
        return isSetFacetedFields();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof facetedSearch_args)
        return this.equals((facetedSearch_args)that);
      return false;
    }

    /**
     * Same presence rule for every field: both unset matches, only one set does not, and two set
     * values must be equal.
     */
    public boolean equals(facetedSearch_args that) {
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

      boolean this_present_query = true && this.isSetQuery();
      boolean that_present_query = true && that.isSetQuery();
      if (this_present_query || that_present_query) {
        if (!(this_present_query && that_present_query))
          return false;
        if (!this.query.equals(that.query))
          return false;
      }

      boolean this_present_facetedFields = true && this.isSetFacetedFields();
      boolean that_present_facetedFields = true && that.isSetFacetedFields();
      if (this_present_facetedFields || that_present_facetedFields) {
        if (!(this_present_facetedFields && that_present_facetedFields))
          return false;
        // List equality depends on element order and on HDFacetedField.equals.
        if (!this.facetedFields.equals(that.facetedFields))
          return false;
      }

      return true;
    }

    /**
     * Constant hash, consistent with equals.
     */
    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Orders by appName, query and then facetedFields. Within each, an unset value sorts before a
     * set one.
     */
    public int compareTo(facetedSearch_args other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      facetedSearch_args typedOther = (facetedSearch_args)other;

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
      lastComparison = Boolean.valueOf(isSetQuery()).compareTo(typedOther.isSetQuery());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetQuery()) {
        lastComparison = TBaseHelper.compareTo(this.query, typedOther.query);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetFacetedFields()).compareTo(typedOther.isSetFacetedFields());
      if (lastComparison != 0) {
        return lastComparison;
      }
      // The lists are compared only when this side's list is set. The presence check above has
      // already returned if only one side is set.
      if (isSetFacetedFields()) {
        lastComparison = TBaseHelper.compareTo(this.facetedFields, typedOther.facetedFields);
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
     * Decodes fields by id until STOP, without clearing existing values first. Mismatched types
     * and unknown ids are skipped.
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
          case 2: // QUERY
            if (field.type == TType.STRUCT) {
              this.query = new HDTQuery();
              this.query.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          // Field 3 is accepted only as a LIST. Any other wire type is skipped and leaves
          // facetedFields as it was.
          case 3: // FACETED_FIELDS
            if (field.type == TType.LIST) {
              {
                // The header count sizes the new list, and exactly that many structs are then
                // decoded.
                TList _list0 = iprot.readListBegin();
                this.facetedFields = new ArrayList<HDFacetedField>(_list0.size);
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  HDFacetedField _elem2;
                  // Each element gets a fresh HDFacetedField that decodes its own nested fields.
                  _elem2 = new HDFacetedField();
                  _elem2.read(iprot);
                  this.facetedFields.add(_elem2);
                }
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
     * Calls validate first, then writes each non-null field in id order and ends with the stop
     * marker.
     */
    public void write(TProtocol oprot) throws TException {
      validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // A null appName is omitted, so the receiver's field stays null.
      if (this.appName != null) {
        oprot.writeFieldBegin(APP_NAME_FIELD_DESC);
        oprot.writeString(this.appName);
        oprot.writeFieldEnd();
      }
      if (this.query != null) {
        oprot.writeFieldBegin(QUERY_FIELD_DESC);
        this.query.write(oprot);
        oprot.writeFieldEnd();
      }
      // An empty list is still written with size 0, while a null list is omitted entirely.
      if (this.facetedFields != null) {
        oprot.writeFieldBegin(FACETED_FIELDS_FIELD_DESC);
        {
          // The header declares STRUCT elements and the list size. Each element then writes its
          // own struct encoding.
          oprot.writeListBegin(new TList(TType.STRUCT, this.facetedFields.size()));
          for (HDFacetedField _iter3 : this.facetedFields)
          {
            _iter3.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      // Ends the field sequence so the reader's loop stops.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints all three fields, with null for unset ones, separated by ", ".
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("facetedSearch_args(");
      boolean first = true;

      sb.append("appName:");
      if (this.appName == null) {
        sb.append("null");
      } else {
        sb.append(this.appName);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("query:");
      if (this.query == null) {
        sb.append("null");
      } else {
        sb.append(this.query);
      }
      first = false;
      if (!first) sb.append(", ");
      sb.append("facetedFields:");
      if (this.facetedFields == null) {
        sb.append("null");
      } else {
        sb.append(this.facetedFields);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Serializes through the compact protocol, turning TException into IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Deserializes from the compact encoding, turning TException into IOException.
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
   * Reply to facetedSearch. success is a map from string key to a list of HDFacetedItem. As with
   * search_result, write sends success if present and e otherwise.
   */
  public static class facetedSearch_result implements TBase<facetedSearch_result, facetedSearch_result._Fields>, Serializable, Cloneable   {
    private static final TStruct STRUCT_DESC = new TStruct("facetedSearch_result");

    /**
     * success travels as a MAP, with string keys and list values declared in the map header.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.MAP, (short)0);
    private static final TField E_FIELD_DESC = new TField("e", TType.STRUCT, (short)1);

    /**
     * A null map means unset. An empty map counts as set and is returned to the caller.
     */
    public Map<String,List<HDFacetedItem>> success;
    public HDException e;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
      /**
       * Ids 0 and 1 follow the usual split between return value and declared exception.
       */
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

    /**
     * The metadata mirrors the nested shape: map of string to list of HDFacetedItem structs. e is
     * described only as a struct.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      // MapMetaData takes key metadata and then value metadata. Here the value is itself described
      // by ListMetaData.
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, 
          new MapMetaData(TType.MAP, 
            new FieldValueMetaData(TType.STRING), 
            new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, HDFacetedItem.class)))));
      tmpMap.put(_Fields.E, new FieldMetaData("e", TFieldRequirementType.DEFAULT, 
          new FieldValueMetaData(TType.STRUCT)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(facetedSearch_result.class, metaDataMap);
    }

    public facetedSearch_result() {
    }

    /**
     * Stores both references as given. If both are set, only success is written.
     */
    public facetedSearch_result(
      Map<String,List<HDFacetedItem>> success,
      HDException e)
    {
      this();
      this.success = success;
      this.e = e;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public facetedSearch_result(facetedSearch_result other) {
      // Deep copy of the nested structure. The source's map type is not preserved, since the copy
      // is always a HashMap.
      if (other.isSetSuccess()) {
        // The new outer map shares no structure with the source. Iteration order may differ from
        // the original map's.
        Map<String,List<HDFacetedItem>> __this__success = new HashMap<String,List<HDFacetedItem>>();
        for (Map.Entry<String, List<HDFacetedItem>> other_element : other.success.entrySet()) {

          String other_element_key = other_element.getKey();
          List<HDFacetedItem> other_element_value = other_element.getValue();

          // Each value list is rebuilt and each item copied through HDFacetedItem's copy
          // constructor. Changes to the copy's items do not reach the source.
          List<HDFacetedItem> __this__success_copy_value = new ArrayList<HDFacetedItem>();
          for (HDFacetedItem other_element_value_element : other_element_value) {
            __this__success_copy_value.add(new HDFacetedItem(other_element_value_element));
          }
          // Keys are strings and are shared, which is safe to do with immutable values.
          __this__success.put(other_element_key, __this__success_copy_value);
        }
        this.success = __this__success;
      }
      // The exception is copied through its copy constructor.
      if (other.isSetE()) {
        this.e = new HDException(other.e);
      }
    }

    public facetedSearch_result deepCopy() {
      return new facetedSearch_result(this);
    }

    /**
     * After clearing, write produces an empty struct, which the client reports as MISSING_RESULT.
     */
    @Override
    public void clear() {
      this.success = null;
      this.e = null;
    }

    /**
     * Counts map entries, not items across all lists. Example: {"color": 3 items, "size": 2 items}
     * gives 2.
     */
    public int getSuccessSize() {
      return (this.success == null) ? 0 : this.success.size();
    }

    /**
     * Creates a HashMap on first use. A repeated key replaces the earlier list.
     */
    public void putToSuccess(String key, List<HDFacetedItem> val) {
      if (this.success == null) {
        this.success = new HashMap<String,List<HDFacetedItem>>();
      }
      // The list is stored without copying.
      this.success.put(key, val);
    }

    /**
     * Returns the live map, so changes through it alter this reply.
     */
    public Map<String,List<HDFacetedItem>> getSuccess() {
      return this.success;
    }

    /**
     * Stores the caller's map itself. Passing null unsets the field.
     */
    public facetedSearch_result setSuccess(Map<String,List<HDFacetedItem>> success) {
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      // Non-null, including an empty map, counts as set.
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

    public facetedSearch_result setE(HDException e) {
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
     * null unsets. Other values are cast to the map type or to HDException without checking their
     * contents.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          setSuccess((Map<String,List<HDFacetedItem>>)value);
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

    /**
     * Returns the stored map or exception, which may be null.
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
      // Null fields are rejected before the switch.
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
      if (that instanceof facetedSearch_result)
        return this.equals((facetedSearch_result)that);
      return false;
    }

    /**
     * Presence must match on each field, and present values must be equal.
     */
    public boolean equals(facetedSearch_result that) {
      if (that == null)
        return false;

      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        // Map.equals compares entries regardless of iteration order. The value lists must match
        // element by element in order.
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
      // Every instance hashes to 0, which keeps hashCode consistent with equals.
      return 0;
    }

    /**
     * Orders first on whether success is set, then its value, then the same for e.
     */
    public int compareTo(facetedSearch_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;
      facetedSearch_result typedOther = (facetedSearch_result)other;

      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(typedOther.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        // TBaseHelper does the value comparison for maps. It runs only once both sides are known
        // to be set.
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
     * Reads fields until STOP. Id 0 must be a MAP and id 1 a STRUCT, and anything else is skipped.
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
            if (field.type == TType.MAP) {
              {
                // The map header supplies the entry count, which bounds the loop below.
                TMap _map0 = iprot.readMapBegin();
                // Requests twice the entry count as capacity. Example: 5 entries ask for 10, which
                // HashMap rounds up to 16 with a resize threshold of 12, so filling 5 entries
                // causes no rehash.
                this.success = new HashMap<String,List<HDFacetedItem>>(2*_map0.size);
                for (int _i1 = 0; _i1 < _map0.size; ++_i1)
                {
                  String _key2;
                  List<HDFacetedItem> _val3;
                  // For each entry the key is read first and then its list, in the same order that
                  // write produces them.
                  _key2 = iprot.readString();
                  {
                    // Each value starts with its own list header, whose count sizes the ArrayList.
                    TList _list4 = iprot.readListBegin();
                    _val3 = new ArrayList<HDFacetedItem>(_list4.size);
                    for (int _i5 = 0; _i5 < _list4.size; ++_i5)
                    {
                      HDFacetedItem _elem6;
                      _elem6 = new HDFacetedItem();
                      _elem6.read(iprot);
                      _val3.add(_elem6);
                    }
                    iprot.readListEnd();
                  }
                  // If the input repeats a key, the later list replaces the earlier one, so the
                  // map can end up with fewer entries than the header's count.
                  this.success.put(_key2, _val3);
                }
                iprot.readMapEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          // Decodes the declared exception into a new HDException.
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
     * Writes at most one field: success if non-null, otherwise e if non-null, otherwise neither.
     */
    public void write(TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);
      // Writing success first means an accompanying e is never sent when both are set.
      if (this.isSetSuccess()) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        {
          // The map header declares STRING keys, LIST values and the entry count. Entries follow
          // in the map's own iteration order.
          oprot.writeMapBegin(new TMap(TType.STRING, TType.LIST, this.success.size()));
          for (Map.Entry<String, List<HDFacetedItem>> _iter7 : this.success.entrySet())
          {
            oprot.writeString(_iter7.getKey());
            {
              // Each value list gets its own header with the STRUCT element type and its size, and
              // then each item writes itself.
              oprot.writeListBegin(new TList(TType.STRUCT, _iter7.getValue().size()));
              for (HDFacetedItem _iter8 : _iter7.getValue())
              {
                _iter8.write(oprot);
              }
              oprot.writeListEnd();
            }
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      } else if (this.isSetE()) {
        oprot.writeFieldBegin(E_FIELD_DESC);
        this.e.write(oprot);
        oprot.writeFieldEnd();
      }
      // Ends the struct. An empty reply is just this marker.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints the map using its own toString, then e, with null for unset fields.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("facetedSearch_result(");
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

    /**
     * Encodes with the compact protocol for Java serialization, converting TException to
     * IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(out)));
      } catch (TException te) {
        throw new IOException(te);
      }
    }

    /**
     * Decodes with the compact protocol for Java deserialization. Nested maps and lists are
     * rebuilt through read.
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
