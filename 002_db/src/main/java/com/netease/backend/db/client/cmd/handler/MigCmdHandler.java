/*
 * Serves the server side of bucket migration commands for a cluster held in a DBIContext,
 * exchanged over a pair of object streams. cmdProcess picks a handler by a seven-character command
 * code. Each handler acknowledges with REQ_CNF, reads a serialized task, and checks it against the
 * cluster's policies and databases. Where a handler changes cluster state, it does so under write
 * locks on the affected policies' tables, and only then replies. Serial migration runs MIG_PRE,
 * REQ_MIG, then MIG_FIN or MIG_FAL; the parallel path uses CON_PRE, CON_REQ and CON_FIN; online
 * migration uses ONL_BEG and ONL_FIN. Any ASException becomes a MIG_ERR reply and is then
 * rethrown.
 */
package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.BucketInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.MigTaskInfo;
import com.netease.backend.db.common.schema.OnlineMigDBInfo;
import com.netease.backend.db.common.schema.OnlineMigPolicyInfo;
import com.netease.backend.db.common.schema.OnlineMigTaskInfo;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.common.utils.SynUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no instance fields, so all cluster state it reads or changes lives in the DBIContext
 * passed to each call.
 */
public class MigCmdHandler extends CmdHandler
{
	/**
	 * The single shared handler returned by getInstance; the two synchronized online handlers lock
	 * on this object, so they never run at the same time.
	 */
	private static final MigCmdHandler instance = new MigCmdHandler();
	
	public static MigCmdHandler getInstance()
	{
		return instance;
	}
	
	/**
	 * Matches cmd exactly, so any difference in case or padding falls to IVD_CMD. That reply is
	 * written without reading any payload.
	 */
	@Override
	public void cmdProcess( DBIContext ctx, String cmd, ObjectInputStream dataIn,  ObjectOutputStream dataOut )
		throws ASException, IOException
	{
		try
		{			
			if( cmd.equals( "MIG_PRE" ) )//Phase I: migration preparation
				this.migPrepareResponse( ctx, dataIn, dataOut );			
			else if( cmd.equals( "REQ_MIG" ) )//Phase II: migration request
				this.migRequestResponse( ctx, dataIn, dataOut );	
			else if( cmd.equals( "MIG_FIN" ) )//Phase III: Migration success
				this.migFinishResponse( ctx, dataIn, dataOut );			
			else if( cmd.equals( "MIG_FAL" ) )//Phase III: Migration failure
				this.migFailedResponse( ctx, dataIn, dataOut );
			else if( cmd.equals( "CON_PRE" ) )
				this.migConPrepareResponse( ctx, dataIn, dataOut );
			else if( cmd.equals( "CON_REQ" ) )
				this.migConRequestResponse( ctx, dataIn, dataOut );
			else if( cmd.equals( "CON_FIN" ) )//Phase III: Migration success in parallel
				this.migConFinishResponse( ctx, dataIn, dataOut );		
			else if( cmd.equals( "ONL_BEG" ) )//Online Migration: Begin migration
				this.migOnlineBeginResponse( ctx, dataIn, dataOut );		
			else if( cmd.equals( "ONL_FIN" ) )//Online Migration: Finish migration
				this.migOnlineFinishResponse( ctx, dataIn, dataOut );
			else 
			{
				dataOut.writeChars( "IVD_CMD" );
				dataOut.flush();
			}
		}	
		catch( ASException ae )
		{
			// The error reply is the code, then the message length in chars as an int, then the
			// message as UTF-16 chars. For example, "Source DB is null!" gives a length of 18
			// followed by 36 bytes, so the reader needs the count to know where the text ends.
			String errMsg = ae.getMessage();
			dataOut.writeChars( "MIG_ERR" );
			dataOut.writeInt( errMsg.length() );
			dataOut.writeChars( errMsg );
			dataOut.flush();
			// Rethrown after the reply is flushed, so both the peer and the caller see the
			// failure.
			throw ae;
		}
	}
	
	/**
	 * Checks a serial task without changing anything: the policy exists, the destination DB is
	 * known, and each bucket is in range, is sourced from the task's source URL, and is not
	 * already on the destination.
	 */
	private void migPrepareResponse( DBIContext clusterInfo, ObjectInputStream dataIn,  ObjectOutputStream dataOut ) 
		throws ASException, IOException
	{
		// The acknowledgement is written before the task is read; every handler keeps this order.
		dataOut.writeChars( "REQ_CNF" );
		dataOut.flush();	
		
		MigTaskInfo task = null;
		try
		{
			task = (MigTaskInfo)dataIn.readObject();
		}
		catch( ClassNotFoundException cnfe)
		{
			throw new ASException( cnfe );
		}

		Policy ply=null;
		ply = clusterInfo.getCluster().getPolicy( task.getPolicy() );
		if( ply == null)
			throw new ASException( "Cound not found the balance policy " );
		
		Database desDb = clusterInfo.getCluster().getDbInfo( task.getDesDBUrl() );
		if( desDb == null )
			throw new ASException( "Wrong Source Database '" +task.getDesDBUrl() + "' ." );
		
		ArrayList<BucketInfo> buckets = ply.getBuckets();
		for( int i=0;i<task.getBucketNos().length ; i++ )
		{			
			// Valid numbers run from 0 to the bucket count minus one. With 4 buckets, both 4 and
			// -1 are rejected before buckets.get can be called with them.
			if ( task.getBucketNos()[i] < 0  || task.getBucketNos()[i] >= ply.getBucketCount() )
				throw new ASException ( "Wrong bucket Number " + task.getBucketNos()[i] +" ." );
			BucketInfo bucket = buckets.get( task.getBucketNos()[i] );
			
			if( bucket.getSrcDB() == null )
				throw new ASException ( "Source DB is null!" );
			
			// Compares the source by URL string, while the next check compares Database objects
			// with equals.
			if( !bucket.getSrcDB().getURL().equals( task.getSrcDBUrl()) )
				throw new ASException( "Bucket's source DB is different from that of task." );
			
			if( bucket.getSrcDB().equals( desDb ) )
				throw new ASException( "Source DB is the same as destiny DB." );
		}
		
		dataOut.writeChars( "MIG_RDY" );
		dataOut.flush();	
	}
	
	/**
	 * Starts a serial migration through setMigStart while every table of the task's policy is
	 * write-locked, then replies MIG_AGR.
	 */
	private void migRequestResponse( DBIContext clusterInfo, ObjectInputStream dataIn,  ObjectOutputStream dataOut ) 
		throws ASException, IOException
	{
		dataOut.writeChars( "REQ_CNF" );
		dataOut.flush();
		
		MigTaskInfo task = null;
		try
		{
			task = (MigTaskInfo)dataIn.readObject();
		}
		catch( ClassNotFoundException cnfe)
		{
			throw new ASException( cnfe );
		}
		// only migration types 1 and 2 are accepted
		if(task.getType()!=2 && task.getType()!=1)
			throw new ASException( "Wrong migration type: " + task.getType());
		Policy ply=null;
		ply = clusterInfo.getCluster().getPolicy( task.getPolicy() );
		if( ply == null)
			throw new ASException( "Cound not found the balance policy" );
		
		// The tables are copied into a fresh list, so the lock and release calls get the same
		// table set.
		List<TableInfo> lockedTables = new LinkedList<TableInfo>();
		lockedTables.addAll(ply.getTableList());
		// The lock is taken before the try, so the finally block releases only a lock that was
		// acquired. Any failure in setMigStart is wrapped as an ASException, and the lock is still
		// released.
		SynUtils.getWriteLock(lockedTables);
		try {
			clusterInfo.getCluster().setMigStart( task, false);
		} catch (Exception e) {
			throw new ASException(e);
		} finally {
			SynUtils.releaseLock(lockedTables);
		}
		
		dataOut.writeChars( "MIG_AGR" );
		dataOut.flush();
	}
	
	/**
	 * Completes a serial migration. The task's bucket list must match the policy's migrating
	 * buckets, and the policy must still name a destination DB.
	 */
	private void migFinishResponse( DBIContext clusterInfo, ObjectInputStream dataIn,  ObjectOutputStream dataOut ) 
		throws ASException, IOException
	{
		dataOut.writeChars( "REQ_CNF" );
		dataOut.flush();		
		
		MigTaskInfo task = null;
		try
		{
			task = (MigTaskInfo)dataIn.readObject();
		}
		catch( ClassNotFoundException cnfe)
		{
			throw new ASException( cnfe );
		}
		
		Policy ply=null;
		ply = clusterInfo.getCluster().getPolicy( task.getPolicy() );
		if( ply == null )
			throw new ASException( "Cound not found the balance policy" );
		
		// Arrays.equals needs the same length and order, so a task holding {1,2} is rejected
		// against a policy holding {2,1}.
		if( !Arrays.equals(task.getBucketNos(), ply.getMigBuckets()) )
			throw new ASException( "Wrong bucket Number " +  StringUtils.convertArraytoString( task.getBucketNos(), "," )+" ." );

		Database desDb = ply.getDesDb();
		if( desDb == null )
			throw new ASException( "Invalid destination database" );
		
		List<TableInfo> lockedTables = new LinkedList<TableInfo>();
		lockedTables.addAll(ply.getTableList());
		SynUtils.getWriteLock(lockedTables);
		try {
			clusterInfo.getCluster().setMigFinish( task, false );
		} catch (Exception e) {
			throw new ASException(e);
		} finally {
			SynUtils.releaseLock(lockedTables);
		}
		dataOut.writeChars( "MIG_CNF" );
		dataOut.flush();
	}
	
	/**
	 * Runs the same checks as the finish path, but records the outcome through setMigFailed; the
	 * reply is also MIG_CNF.
	 */
	private void migFailedResponse( DBIContext clusterInfo, ObjectInputStream dataIn,  ObjectOutputStream dataOut ) 
		throws ASException, IOException
	{
		dataOut.writeChars( "REQ_CNF" );
		dataOut.flush();		
		
		MigTaskInfo task = null;
		try
		{
			task = (MigTaskInfo)dataIn.readObject();
		}
		catch( ClassNotFoundException cnfe)
		{
			throw new ASException( cnfe );
		}
		
		Policy ply=null;
		ply = clusterInfo.getCluster().getPolicy( task.getPolicy() );
		if( ply == null)
			throw new ASException( "Cound not found the balance policy ");
		
		if( !Arrays.equals(task.getBucketNos(), ply.getMigBuckets()) )
			throw new ASException( "Wrong bucket Number " +  StringUtils.convertArraytoString( task.getBucketNos(), "," )+" ." );
		
		Database desDb = ply.getDesDb();
		if( desDb == null )
			throw new ASException( "Wrong destination database of bucket " + StringUtils.convertArraytoString(task.getBucketNos(), "," ) );
		
		List<TableInfo> lockedTables = new LinkedList<TableInfo>();
		lockedTables.addAll(ply.getTableList());
		SynUtils.getWriteLock(lockedTables);
		try {
			clusterInfo.getCluster().setMigFailed( task, false );
		} catch (Exception e) {
			throw new ASException(e);
		} finally {
			SynUtils.releaseLock(lockedTables);
		}
		
		dataOut.writeChars( "MIG_CNF" );
		dataOut.flush();
	}

	/**
	 * Checks a batch of tasks for parallel migration without changing state. Each task needs an
	 * existing policy, known source and destination DBs, and a source that differs from its
	 * destination.
	 */
	private void migConPrepareResponse( DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut ) throws ASException, IOException
	{
		dataOut.writeChars( "REQ_CNF" );
		dataOut.flush();	
		
		// An empty string means no failure. Each failing task replaces the message while the loop
		// goes on to check the rest, so the exception carries the last failing task's text.
		String errMsg = "";		
		ArrayList<MigTaskInfo> migTaskList = null;
		try
		{
			migTaskList = (ArrayList<MigTaskInfo>)dataIn.readObject();
		}
		catch( ClassNotFoundException cnfe)
		{
			throw new ASException( cnfe );
		}
		// An empty list is refused the same way as null.
		if(migTaskList==null || migTaskList.size()==0)
			throw new ASException( "The task list is null!");
		
		for( int i=0; i<migTaskList.size(); i++ )
		{
			MigTaskInfo task = migTaskList.get(i);

			Policy ply = clusterInfo.getCluster().getPolicy( task.getPolicy() );
			if( ply == null )
			{
				errMsg = "\nTask " + task.getId() + " : " + "Policy '" + task.getPolicy() + "'doesn't exist!;";
				continue;
			}
			Database desDb = clusterInfo.getCluster().getDbInfo( task.getDesDBUrl() );
			if( desDb == null )
			{
				errMsg = "\nTask " + task.getId() + " : Destination DB not exist '" +task.getDesDBUrl() + "';";
				continue;
			}			
			Database srcDb = clusterInfo.getCluster().getDbInfo( task.getSrcDBUrl() );
			if( srcDb == null )
			{
				errMsg = "\nTask " + task.getId() + " : Source DB not exist '" +task.getSrcDBUrl() + "';";
				continue;
			}
			if( srcDb.equals(desDb) )
			{
				errMsg = "\nTask " + task.getId() + " : Source and destination are the same DB '" + srcDb.getURL() + "';";
				continue;
			}
		}	
		if( !errMsg.equals("") )
			throw new ASException( "Check task availability failed. " + errMsg );
		else
		{
			dataOut.writeChars( "MIG_RDY" );
			dataOut.flush();
		}
	}
	
	/**
	 * Puts the cluster into the parallel state: status 2, the given task list and type 3. Writes
	 * are disabled on every table of every task's policy beforehand.
	 */
	private void migConRequestResponse( DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut ) throws ASException, IOException
	{	
		dataOut.writeChars( "REQ_CNF" );
		dataOut.flush();	
		
		List<MigTaskInfo> migTaskList = null;
		try
		{
			migTaskList = (List<MigTaskInfo>)dataIn.readObject();
		}
		catch( ClassNotFoundException cnfe)
		{
			throw new ASException( cnfe );
		}
		if(migTaskList==null || migTaskList.size()==0)
			throw new ASException( "The task list is null!");
		
		// Makes a repeated CON_REQ idempotent: an equal task list in that state gets MIG_AGR
		// without locking or touching any table.
		if(clusterInfo.getCluster().getMigStatus()==2 
				&& clusterInfo.getCluster().hasEqualMigTasks(migTaskList)
				&& clusterInfo.getCluster().getMigType()==3)//已经是可并行状态，直接返回
		{
			dataOut.writeChars( "MIG_AGR" );
			dataOut.flush();
			return;
		}
		
		// Tables are gathered across all tasks with a contains check, so each is locked once; two
		// tasks on the same policy add its tables only once. A task whose policy is missing is
		// skipped here rather than rejected.
		List<TableInfo> lockedTables = new LinkedList<TableInfo>();
		for(MigTaskInfo task: migTaskList)
		{
			Policy ply = clusterInfo.getCluster().getPolicy( task.getPolicy() );
			if(ply==null)
				continue;
			for(TableInfo table: ply.getTableList())
			{
				if(!lockedTables.contains(table))
					lockedTables.add(table);
			}
		}
		
		SynUtils.getWriteLock(lockedTables);
		for(TableInfo table: lockedTables)
		{
			// Writes are turned off under the lock and stay off after the lock is released, until
			// CON_FIN turns them back on.
			if(table.isWriteEnabled())
				table.setWriteEnabled(false);
		}
		try {
			// mark the cluster as running these tasks in parallel
			clusterInfo.getCluster().setMigStatus(2);
			clusterInfo.getCluster().setMigTaskList(migTaskList);
			clusterInfo.getCluster().setMigType(3); 
		} catch (Exception e) {
			throw new ASException(e);
		} finally {
			SynUtils.releaseLock(lockedTables);
		}
		
		dataOut.writeChars( "MIG_AGR" );
		dataOut.flush();
	}
	
	/**
	 * Ends parallel migration. Under the write lock it re-enables writes on every table of the
	 * tasks' policies, then applies the bucket moves through setMigFinishStatus.
	 */
	private void migConFinishResponse( DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut ) throws ASException, IOException
	{
		dataOut.writeChars( "REQ_CNF" );
		dataOut.flush();		
		
		ArrayList<MigTaskInfo> migTaskList = null;
		try
		{
			migTaskList =(ArrayList<MigTaskInfo>)dataIn.readObject();
		}
		catch( ClassNotFoundException cnfe)
		{			
			throw new ASException( cnfe );
		}
		if(migTaskList==null || migTaskList.size()==0)
			throw new ASException( "The task list is null!");
	
		// This lets a retried CON_FIN succeed without looking up policies or taking locks.
		if(clusterInfo.getCluster().getMigStatus() == 1)//已经是无迁移状态，可以直接返回
		{
			dataOut.writeChars( "MIG_CNF" );
			dataOut.flush();
			return;
		}
		
		List<TableInfo> lockedTables = new LinkedList<TableInfo>();
		for(MigTaskInfo task: migTaskList)
		{
			Policy ply = clusterInfo.getCluster().getPolicy( task.getPolicy() );
			if(ply==null)
				continue;
			for(TableInfo table: ply.getTableList())
			{
				if(!lockedTables.contains(table))
					lockedTables.add(table);
			}
		}
		
		SynUtils.getWriteLock(lockedTables);
		for(TableInfo table: lockedTables)
		{
			// Writes are enabled before the status update, so they stay enabled even if
			// setMigFinishStatus throws.
			if(!table.isWriteEnabled())
				table.setWriteEnabled(true);
		}
		
		try {
			this.setMigFinishStatus(clusterInfo, migTaskList);
		} catch (ASException ae) {
			// The new exception keeps only the message of the original, with a prefix added.
			throw new ASException("Update migration status failed: " + ae.getMessage());
		} finally {
			SynUtils.releaseLock(lockedTables);
		}
		
		dataOut.writeChars( "MIG_CNF" );
		dataOut.flush();
	}
	
	/**
	 * Applies each finished task to its policy, and only when no error was recorded does it set
	 * status 1 and empty the cluster's task list. Take a status 8 task moving buckets {0,1}:
	 * bucket 0 gets the destination as its source, the policy's destination is cleared and the
	 * destination DB is added. The source DB leaves the policy once no bucket uses it, which
	 * happens after bucket 1 moves. Tasks with any other status are only checked, and each lookup
	 * error overwrites errMsg.
	 */
	private void setMigFinishStatus(DBIContext clusterInfo,List<MigTaskInfo> migTaskList) throws ASException
	{
		String errMsg = "";
		for(MigTaskInfo task: migTaskList)
		{
			Policy ply = clusterInfo.getCluster().getPolicy( task.getPolicy() );
			Database srcDB = clusterInfo.getCluster().getDbInfo( task.getSrcDBUrl() );
			Database desDB = clusterInfo.getCluster().getDbInfo( task.getDesDBUrl() );
			
			if( ply == null ) 
				errMsg = "\nTask " + task.getId() + " : Policy '"+  task.getPolicy() + "'not exist;";		

			if( srcDB == null)
				errMsg ="\nTask " + task.getId() + " : source db '" + task.getSrcDBUrl() + "'not exist;";				
			
			if( desDB == null)
				errMsg ="\nTask " + task.getId() + " : destination db '" + task.getDesDBUrl() + "'not exist;";	
			
			if(ply != null && task.getStatus() == 8)//ok
			{
				ArrayList<BucketInfo> buckets = ply.getBuckets();
				for( int i=0 ; i<task.getBucketNos().length; i++ )
				{
					BucketInfo bucket = buckets.get( task.getBucketNos()[i] );
					if ( bucket == null )
						errMsg ="\nTask " + task.getId() + " : bucketno '" + task.getBucketNos()[i] + "'not exist;";
					
					// This tests the accumulated message, so an error from any earlier task or
					// bucket stops all later moves, while moves already made remain.
					if( errMsg.equals("") )
					{
						bucket.setSrcDB(desDB);
						ply.setDesDb(null);
						ply.addDb( desDB );
						if( !ply.isUseDB( srcDB ) )
							ply.delDb( srcDB );
					}
				}
			}
		}
		if( !errMsg.equals("") )
		{
			throw new ASException(errMsg);
		}
		else
		{
			// The cluster's task list is cleared in place, not replaced.
			clusterInfo.getCluster().setMigStatus(1);	
			clusterInfo.getCluster().getMigTaskList().clear();
		}
	}
	
	/**
	 * Reassigns each listed bucket to its target DB, then calls setDirty(2, ...) on every source
	 * and target DB with the migrated policy names, all under write locks on those policies'
	 * tables. If any step throws, the finally block restores bucket sources from moved before the
	 * locks are released.
	 */
	private synchronized void migOnlineBeginResponse(DBIContext clusterInfo,
			ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException
	{
		dataOut.writeChars( "REQ_CNF" );
		dataOut.flush();		
		
		OnlineMigTaskInfo migTask = null;
		try
		{
			migTask = (OnlineMigTaskInfo)dataIn.readObject();
		}
		catch( ClassNotFoundException cnfe)
		{			
			throw new ASException( cnfe );
		}

		// The lock list is built from every policy named in the task before any bucket changes.
		List<TableInfo> lockedTables = new LinkedList<TableInfo>();
		for(OnlineMigPolicyInfo migPolicy: migTask.getMigPolicyList())
		{
			lockedTables.addAll(clusterInfo.getCluster().getPolicy(migPolicy.getPolicyName()).getTableList());
		}
		SynUtils.getWriteLock(lockedTables);
		
		// previous source of each reassigned bucket, newest first: policy, bucket, db
		List<Object[]> moved = new LinkedList<Object[]>();
		boolean done = false;
		try {
			HashSet<String> policyList = new HashSet<String>();
			for(OnlineMigPolicyInfo migPolicy: migTask.getMigPolicyList())
			{
				policyList.add(migPolicy.getPolicyName());
				Policy policy = clusterInfo.getCluster().getPolicy(migPolicy.getPolicyName());
				for(OnlineMigPolicyInfo.OnlineMigPolicyDbn dbn: migPolicy.getTargetDbns())
				{
					Database targetdb = clusterInfo.getCluster().getDbInfo(dbn.getDb());
					for(Integer bucket: dbn.getBuckets())
					{
						ArrayList<BucketInfo> buckets = policy.getBuckets();
						// Captures the current source before the change so it can be restored. An
						// index outside the bucket list records null instead of calling get.
						Database oldDb = (bucket >= 0 && bucket < buckets.size()) ? buckets.get(bucket).getSrcDB() : null;
						if(!policy.setSrcBucket(bucket, targetdb))
							throw new ASException("can not set the bucket, policy:" 
									+ policy.getName() + ", bucketno:" +bucket);
						// Inserting at the head makes the undo run newest first: moving bucket 3
						// and then bucket 5 gives [5, 3], so 5 is restored before 3. A bucket
						// whose setSrcBucket returned false is never recorded.
						moved.add(0, new Object[]{policy, bucket, oldDb});
					}
				}
					
			}
			// mark source and target databases dirty for the migrated policies
			for(OnlineMigDBInfo dbn: migTask.getSourceDbns())
			{
				Database db = clusterInfo.getCluster().getDbInfo(dbn.getUrl());
				db.setDirty(2,policyList);
			}
			
			for(OnlineMigDBInfo dbn: migTask.getTargetDbns())
			{
				Database db = clusterInfo.getCluster().getDbInfo(dbn.getUrl());
				db.setDirty(2,policyList);
			}
			// Set only after every move and dirty mark succeeds; any exception leaves it false, so
			// the finally block rolls back.
			done = true;
		} finally {
			if(!done)
			{
				// The undo restores bucket sources only; dirty marks that were already set stay as
				// they are.
				for(Object[] m: moved)
					((Policy)m[0]).setSrcBucket((Integer)m[1], (Database)m[2]);
			}
			SynUtils.releaseLock(lockedTables);
		}
		
		dataOut.writeChars( "MIG_CNF" );
		dataOut.flush();
	}
	
	/**
	 * Reads the task and then a Boolean outcome. On success it calls setDirty(0, ...) on every
	 * source and target DB for the task's policies, under the tables' write locks. On failure
	 * nothing changes, and both outcomes reply MIG_CNF.
	 */
	private synchronized void migOnlineFinishResponse(DBIContext clusterInfo,
			ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException
	{
		dataOut.writeChars( "REQ_CNF" );
		dataOut.flush();		
		
		OnlineMigTaskInfo migTask = null;
		Boolean isSuccessful = null;
		try
		{
			migTask = (OnlineMigTaskInfo)dataIn.readObject();
			// The two objects are read in this order: task first, then outcome.
			isSuccessful = (Boolean)dataIn.readObject();
		}
		catch( ClassNotFoundException cnfe)
		{			
			throw new ASException( cnfe );
		}

		// The Boolean is unboxed here, so a null outcome throws NullPointerException.
		if(isSuccessful)
		{
			List<TableInfo> lockedTables = new LinkedList<TableInfo>();
			for(OnlineMigPolicyInfo migPolicy: migTask.getMigPolicyList())
			{
				lockedTables.addAll(clusterInfo.getCluster().getPolicy(migPolicy.getPolicyName()).getTableList());
			}
			SynUtils.getWriteLock(lockedTables);
			try {
				HashSet<String> policyList = new HashSet<String>();
				for(OnlineMigPolicyInfo migPolicy: migTask.getMigPolicyList())
				{
					policyList.add(migPolicy.getPolicyName());
				}
				// clear the dirty mark on source and target databases
				for(OnlineMigDBInfo dbn: migTask.getSourceDbns())
				{
					Database db = clusterInfo.getCluster().getDbInfo(dbn.getUrl());
					db.setDirty(0, policyList);
				}
				
				for(OnlineMigDBInfo dbn: migTask.getTargetDbns())
				{
					Database db = clusterInfo.getCluster().getDbInfo(dbn.getUrl());
					db.setDirty(0, policyList);
				}
			} finally {
				SynUtils.releaseLock(lockedTables);
			}
		}
		
		dataOut.writeChars( "MIG_CNF" );
		dataOut.flush();
	}
}
