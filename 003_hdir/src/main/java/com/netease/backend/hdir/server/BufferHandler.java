/*
 * Serves the BN's Thrift write calls. Each call first validates the app name and then the key
 * field, the document or the numeric fields, in that order. A validation HDirException becomes an
 * HDException with the same code and message, so an invalid request fails before any task is
 * built. A valid change is wrapped in a task and passed to the server's synchronized execute,
 * which records it in the task file and then applies it to the index DB and the index.
 */
package com.netease.backend.hdir.server;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.BufferService;
import com.netease.backend.hdir.common.net.HDDocument;
import com.netease.backend.hdir.common.net.HDException;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.task.DeleteTask;
import com.netease.backend.hdir.common.task.InsertTask;
import com.netease.backend.hdir.common.task.Task;
import com.netease.backend.hdir.common.task.UpdateNumericTask;
import com.netease.backend.hdir.common.task.UpdateTask;
import com.netease.backend.hdir.common.util.ValidChecker;

import java.util.List;

/**
 * BN: checks each change against the app's fields, then runs it as a task (task file, index DB, index).
 * "indexName" carries the uid.
 */
public class BufferHandler implements BufferService.Iface {
	/**
	 * This is the single shared server, whose synchronized execute puts the writes from all
	 * connections in sequence.
	 */
	private final HDIRServer server;

	public BufferHandler(HDIRServer server) {
		this.server = server;
	}

	/**
	 * This does nothing; a call that returns shows only that the service answers.
	 */
	public void ping() {
	}

	public void insert(String appName, String indexName, HDDocument document) throws HDException {
		try {
			ValidChecker.checkAppName(appName);
			ValidChecker.checkDoc(appName, document);
		} catch (HDirException e) {
			throw new HDException(e.getErrorCode(), e.getMessage());
		}
		run(new InsertTask(appName, indexName, document));
	}

	public void deleted(String appName, String indexName, HDField field) throws HDException {
		try {
			ValidChecker.checkAppName(appName);
			ValidChecker.checkKeyField(appName, field);
		} catch (HDirException e) {
			throw new HDException(e.getErrorCode(), e.getMessage());
		}
		run(new DeleteTask(appName, indexName, field));
	}

	public void update(String appName, String indexName, HDDocument document, HDField updateId) throws HDException {
		try {
			ValidChecker.checkAppName(appName);
			// Update checks the key before the document, so a bad key is reported even when the
			// document is also invalid.
			ValidChecker.checkKeyField(appName, updateId);
			ValidChecker.checkDoc(appName, document);
		} catch (HDirException e) {
			throw new HDException(e.getErrorCode(), e.getMessage());
		}
		run(new UpdateTask(appName, indexName, updateId, document));
	}

	public void updateNumericField(String appName, String indexName, HDField updateId, List<HDField> fields)
			throws HDException {
		try {
			ValidChecker.checkAppName(appName);
			ValidChecker.checkKeyField(appName, updateId);
			// The first failing field aborts the whole call, so no field is updated. An empty list
			// passes validation and still runs a task.
			for (HDField field : fields)
				ValidChecker.checkNumericField(appName, field);
		} catch (HDirException e) {
			throw new HDException(e.getErrorCode(), e.getMessage());
		}
		run(new UpdateNumericTask(appName, indexName, updateId, fields));
	}

	/**
	 * Failures during execution are converted here too, so callers only ever see HDException.
	 */
	private void run(Task task) throws HDException {
		try {
			server.execute(task);
		} catch (HDirException e) {
			throw new HDException(e.getErrorCode(), e.getMessage());
		}
	}
}
