/*
 * Maps an op code to an empty task of its kind, ready for deserialize: 1 update, 2 insert, 3
 * delete, 4 numeric update; any other code throws HDirException.
 */
package com.netease.backend.hdir.common.task;

import com.netease.backend.hdir.common.exception.HDirException;

public class TaskFactory {
	public static Task getTask(byte op) throws HDirException{
		Task task = null;
		if(op == 2)
			task = new InsertTask();
		else if(op == 3)
			task = new DeleteTask();
		else if(op == 1)
			task = new UpdateTask();
		else if(op == 4)
			task = new UpdateNumericTask();
		else
			throw new HDirException("", 206);
		return task;
	}
}
