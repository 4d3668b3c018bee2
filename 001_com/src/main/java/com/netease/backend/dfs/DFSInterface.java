package com.netease.backend.dfs;

import java.io.IOException;

/**
 * File operations keyed by a long docid. Every method reports failure as IOException; DFSException
 * is the subtype in this package that carries an error code.
 */
public interface DFSInterface
{   
    /**
     * 
     * 功能：保存输入流
     * 
     * <p>
     * in  输入流
     * @return 新文件DOCID 
     */
    public long insertFile( FileStream in) throws IOException;
    
    /**
     * 
     * 功能：更新输入文件
     * 
     * <p>
     * docid 文件
     * in  输入流
     * @return 是否成功 
     */
    public boolean updateFile( long docid, FileStream in) throws IOException;
    
    /**
     * 
     * 功能：文件删除
     * 
     * <p>
     * docid 文件ID
     * @return 是否成功 
     */
    public boolean deleteFile( long docid ) throws IOException;

    /**
     * 
     * 功能：文件读取
     * 
     * <p>
     * docid 文件ID
     * @return 文件流 
     */
    public FileStream getFile( long docid) throws IOException;

    /**
     * 
     * 功能：文件查询
     * 
     * <p>
     * docid 文件ID
     * 
     * @return true or false
     */
    public boolean existId( long docid ) throws IOException;
    
    /**
     * 
     * 功能：存储节点信息查询
     * 
     * <p>
     * id 存储节点SN ID
     * @return SN信息
     */
    public SNInfo getSNInfoById( long id ) throws IOException;

}
