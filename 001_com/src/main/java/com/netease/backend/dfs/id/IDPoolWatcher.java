/*
 * Background thread that refills the ID pool. Each pass asks the allocator for new blocks for
 * every type it currently caches, then waits until notifyThread or shutdown wakes it. A first pass
 * runs as soon as the thread starts, and an error for one type is printed without stopping the
 * others.
 */
package com.netease.backend.dfs.id;

import com.netease.backend.sdfs.rpc.CommonException;

import java.io.IOException;
import java.util.Map;

/** 
 * 补充ID池的线程
 * 被唤醒时, 为每种已有的分配类型向MDS请求ID段
 *
 */
public class IDPoolWatcher extends Thread {

    private boolean isAlive=true;
    
    /**
     * Set by notifyThread, so a wake-up that arrives while a pass is running is not lost; it is
     * cleared after each wait.
     */
    private boolean pending=false;
    
    private IDAllocator allocator;
    
    public IDPoolWatcher(IDAllocator alloc){
        allocator=alloc;
    }
    @Override
    public void run() {
        while(isAlive){
            Map<Byte,Float> idmap=allocator.getValidIDCount();
            for(Map.Entry<Byte, Float> entry:idmap.entrySet())
            {
                try
                {
                    allocator.askForIDBlocks(entry.getKey());
                }
                catch (CommonException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            synchronized (this)
            {
                try
                {
                 while(!pending && isAlive)
                 wait();  // wakeup when ID is need 
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                pending=false;
            }
            
        }   
    }
    
    
    public boolean isHungry(){
        return true;
    }
    
    public void notifyThread(){
        synchronized(this){
            pending=true;
            notifyAll();
        }
    }
    
    /**
     * Clears isAlive before notifying, so a waiting thread sees it and exits; a pass that is
     * already running finishes first.
     */
    public void shutdown(){
        isAlive=false;
        synchronized(this){
            notifyAll();
        }
    }
    
}
