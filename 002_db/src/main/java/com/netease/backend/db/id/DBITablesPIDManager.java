/*
 * Keeps a map from table name to PID generator that concurrent callers share. doInit first
 * registers a time-based generator under the empty-string key, then adds one entry per table in
 * the cluster. Tables with assign-id type 1 reuse that shared generator, and every other type gets
 * its own simple generator with its own sync actor. getPIDManager resolves a table to its
 * generator, and dispose drops the map and disposes each generator.
 */
package com.netease.backend.db.id;

import com.netease.backend.db.DBIServiceBase;
import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.Disposable;
import com.netease.backend.db.common.management.PIDConfig;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.management.dbi.IDBITablesPIDManager;
import com.netease.backend.db.common.management.dbi.PIDManager;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.id.common.SimplePIDBase;
import com.netease.backend.db.id.common.TimedPIDBase;
import com.netease.backend.db.id.gen.support.impl.SimplePIDGenSupportImpl;
import com.netease.backend.db.id.gen.support.impl.TimedPIDGenSupportImpl;
import com.netease.backend.db.id.res.PIDBaseProviders;
import com.netease.backend.db.id.res.actor.PIDBaseSyncActor;
import com.netease.backend.db.id.res.actor.impl.SimplePIDBaseSyncActorImpl;
import com.netease.backend.db.id.res.actor.impl.TimePIDBaseSyncActorImpl;
import com.netease.backend.db.id.res.impl.PIDTimestampProviderImpl;
import com.netease.backend.db.id.res.impl.SimplePIDBaseProviderImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 表类型与 ID 生成器的对应关系。
 *
 */
public class DBITablesPIDManager extends DBIServiceBase implements IDBITablesPIDManager, Disposable {

	/**
	 * 全局主键生成器的键值。
	 */
	public static final String GLOBAL_MANAGER_KEY = "";
	
	/**
	 * Created lazily by addPIDManager under a double-checked lock. It is null before init and
	 * after dispose, so readers check it for null.
	 */
	private ConcurrentMap<String, PIDManager> managers = null;

	public DBITablesPIDManager(DBIContext context) {
		super(context);
	}

	/**
	 * Returns true only when a generator was registered under name, and that generator is disposed
	 * before returning.
	 */
	public boolean removePIDManager(String name) {
		Map<String, PIDManager> managers = getManagers();
		if(managers != null) {
			PIDManager manager = managers.remove(name);
			if(manager != null) {
				disposePIDManager(manager);
				
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns whatever is now registered for the resolved key. For type 1 the given name is
	 * ignored and the shared generator is built only once, so later calls return it. For other
	 * types a new generator replaces any entry with that name.
	 */
	public PIDManager addPIDManager(String name, int type) {
		final DBIContext context = getContext();
		if(managers == null) {
			synchronized (this) {
				if(managers == null) {
					managers = new ConcurrentHashMap<String, PIDManager>();
				}				
			}
		}
		
		PIDManager manager = null;
		switch(type) {
		case 1: {
			// 基于时间戳的表共用全局 PID 服务
			name = GLOBAL_MANAGER_KEY;
			// Checked again inside the lock so two concurrent callers cannot both build the shared
			// generator.
			if(!managers.containsKey(name)) {
				synchronized (managers) {
					if(!managers.containsKey(name)) {
						manager = createAndInitTimeBasedPIDManager(context.getId(), 
								context.getConfig().getTablePIDConfig(),
								new TimePIDBaseSyncActorImpl(context));
						managers.put(name, manager);
					}
				}
			}
		} break;
		default: {
			// An empty name would collide with the shared generator's key.
			if(name == null || name.length() == 0) {
				throw new NullPointerException("表名不能为空！");
			}
			// 为每个表创建独立的 PID 空间
			SimplePIDBaseSyncActorImpl syncActor = new SimplePIDBaseSyncActorImpl(context, name);
			manager = createAndInitSimplePIDManager(context.getConfig().getTablePIDConfig(), syncActor);
			managers.put(name, manager);
		}
		}
		
		return managers.get(name);
	}

	/**
	 * Wraps a provider from PIDBaseProviders, synced through syncActor, in SimplePIDGenSupportImpl
	 * and then PIDManagerImpl.
	 */
	private static PIDManager createAndInitSimplePIDManager(PIDConfig config, PIDBaseSyncActor<SimplePIDBase> syncActor) {
		// 依赖PIDBase的同步机制
		SimplePIDBaseProviderImpl provider = PIDBaseProviders.newSimplePIDBaseProvider(0);
		provider.setActor(syncActor);
		
		SimplePIDGenSupportImpl support = new SimplePIDGenSupportImpl(provider);
		PIDManagerImpl manager = new PIDManagerImpl(support);
		
		return manager;
	}

	/**
	 * Unlike the simple path, the timestamp provider gets init() before use. getBaseTSSyncPeriod
	 * and getClockMLTD configure it, and getIdTTF and the context id go to the gen support.
	 */
	private static PIDManager createAndInitTimeBasedPIDManager(int id, PIDConfig config, PIDBaseSyncActor<TimedPIDBase> syncActor) {
		// 依赖PIDBase的同步机制
		PIDTimestampProviderImpl provider = PIDBaseProviders.newPIDTimestampProvider(config.getBaseTSSyncPeriod(), 
				0,
				config.getClockMLTD());
		provider.setActor(syncActor);
		provider.init();
		
		TimedPIDGenSupportImpl support = new TimedPIDGenSupportImpl(id, config.getIdTTF(), provider);
		
		PIDManagerImpl manager = new PIDManagerImpl(support);
		
		return manager;
	}

	private Map<String, PIDManager> getManagers() {
		return managers;
	}
	
	/* (non-Javadoc)
	 * @see com.netease.backend.db.common.management.dbi.IDBITablesPIDManager#getPIDManager(java.lang.String)
	 */
	public PIDManager getPIDManager(String tableName) {
		return getPIDManager(tableName, false);
	}

	@Override
	public PIDManager getPIDManager(String tableName, boolean getDefaultOnNonExist) {
		// A null name, a table unknown to the cluster or a table of type 1 all map to the empty
		// key. For example, an unknown table t gets the shared generator. The fallback flag only
		// helps a table of another type with no entry. Otherwise a missing entry, or a map nulled
		// by dispose, throws IllegalStateException.
		TableInfo table = null;
		if(tableName == null || 
				(table = getContext().getCluster().getTableInfo(tableName)) == null ||
				table.getAssignIdType() == 1) {
			tableName = GLOBAL_MANAGER_KEY;
		}

		PIDManager manager = null;
		Map<String, PIDManager> managers = getManagers();
		if(managers != null) {
			manager = managers.get(tableName);
			if(manager == null && getDefaultOnNonExist) {
				manager = managers.get(GLOBAL_MANAGER_KEY);
			}
		}

		if(manager == null) {
			throw new IllegalStateException("表[" + tableName + "]PID服务不可用！");
		}
		
		return manager;
	}
	
	/**
	 * The shared generator is registered even when the cluster reports no tables.
	 */
	@Override
	protected void doInit() throws ASException {
		// 为全局定义一个PID服务
		addPIDManager(GLOBAL_MANAGER_KEY, 1);
		Map<String, TableInfo> tables = null;
		if((tables = getContext().getCluster().getTableMap()) != null) {
			for(TableInfo table : tables.values()) {
				addPIDManager(table.getName(), table.getAssignIdType());
			}
		}
	}

	/**
	 * Detaches the map first, so lookups that run during disposal find null and throw rather than
	 * return a generator being disposed.
	 */
	public void dispose() {
		Map<String, PIDManager> managers = this.managers;
		this.managers = null;
		if(managers != null) {
			for(PIDManager manager : managers.values()) {
				disposePIDManager(manager);
			}
		}
	}

	/**
	 * Generators that are not Disposable are just dropped.
	 */
	private static void disposePIDManager(PIDManager manager) {
		if(manager instanceof Disposable) {
			((Disposable)manager).dispose();
		}		
	}
}
