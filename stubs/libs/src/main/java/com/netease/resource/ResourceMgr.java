// Stand-in for com.netease.resource.ResourceMgr of the maker's resource-tracking library (served by no registry):
// the registry of live resources of one kind (connections, statements, ...) with their counts, the number of
// implicit closes (by the finalizer) and hanging closes (closed with their parent), and samples of both.
package com.netease.resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import com.netease.cli.StringTable;

public class ResourceMgr<T extends Resource> {
	private static final int MAX_SAMPLES = 20;
	private static final String[] SAMPLE_HEADER = { "#", "INFO", "LIFETIME", "OPINFO" };

	private final String name;
	private final Map<Integer, ResourceRef<T>> live = new LinkedHashMap<Integer, ResourceRef<T>>();
	private int nextId = 1;
	private long created, explicitClose, implicitClose, hangingClose;
	private final LinkedList<String[]> impCloseSamples = new LinkedList<String[]>();
	private final LinkedList<String[]> hangCloseSamples = new LinkedList<String[]>();

	public ResourceMgr(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}

	synchronized int add(ResourceRef<T> r) {
		int id = nextId++;
		live.put(id, r);
		created++;
		return id;
	}

	synchronized void remove(ResourceRef<?> r, int how) {
		if (live.remove(r.id) == null)
			return;
		if (how == ResourceRef.CLOSE_IMPLICIT) {
			implicitClose++;
			sample(impCloseSamples, r);
		} else if (how == ResourceRef.CLOSE_HANGING) {
			hangingClose++;
			sample(hangCloseSamples, r);
		} else {
			explicitClose++;
		}
	}

	private static void sample(LinkedList<String[]> samples, ResourceRef<?> r) {
		samples.addLast(new String[] { "" + r.id, r.getInfo(),
				((System.currentTimeMillis() - r.ctime) / 1000) + "", r.getOpInfos(true) });
		if (samples.size() > MAX_SAMPLES)
			samples.removeFirst();
	}

	public synchronized int size() {
		return live.size();
	}

	public synchronized long getImplicitClose() {
		return implicitClose;
	}

	public synchronized long getHangingClose() {
		return hangingClose;
	}

	public synchronized ResourceRef<T> getActiveResource(int id) {
		return live.get(id);
	}

	public synchronized Collection<ResourceRef<T>> getActiveResources() {
		return new ArrayList<ResourceRef<T>>(live.values());
	}

	public StringTable showLiveResources() {
		StringTable st = new StringTable("Live " + name + "s",
				new String[] { "#", "INFO", "STATUS", "DURATION", "OPINFO" });
		long now = System.currentTimeMillis();
		for (ResourceRef<T> r : getActiveResources())
			st.addRow(new String[] { "" + r.id, r.getInfo(), r.isIdle() ? "IDLE" : "ACTIVE",
					((now - r.atime()) / 1000) + "", r.getOpInfos(false) });
		return st;
	}

	public synchronized StringTable showStatus() {
		StringTable st = new StringTable(name + " status", new String[] { "NAME", "VALUE" });
		st.addRow(new String[] { "live", "" + live.size() });
		st.addRow(new String[] { "created", "" + created });
		st.addRow(new String[] { "closed", "" + explicitClose });
		st.addRow(new String[] { "implicit_closed", "" + implicitClose });
		st.addRow(new String[] { "hanging_closed", "" + hangingClose });
		return st;
	}

	public synchronized StringTable showImpCloseSamples() {
		StringTable st = new StringTable(name + "s closed implicitly", SAMPLE_HEADER);
		st.addRows(new ArrayList<String[]>(impCloseSamples));
		return st;
	}

	public synchronized StringTable showHangCloseSamples() {
		StringTable st = new StringTable(name + "s closed with their parent", SAMPLE_HEADER);
		st.addRows(new ArrayList<String[]>(hangCloseSamples));
		return st;
	}
}
