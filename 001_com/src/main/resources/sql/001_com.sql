-- 001_com: schema of the SDFS client (dfs.DDBManager), MFS (mfs.MFSDBManager) and UFS (ufs.UFSDBManager).
-- The metadata server hands out ddbConnectionURL =
--   jdbc:mysql://127.0.0.1:3306/sdfs?useSSL=false&user=sdfs&password=sdfs
CREATE DATABASE IF NOT EXISTS sdfs DEFAULT CHARACTER SET utf8;
CREATE USER IF NOT EXISTS 'sdfs'@'localhost' IDENTIFIED BY 'sdfs';
CREATE USER IF NOT EXISTS 'sdfs'@'127.0.0.1' IDENTIFIED BY 'sdfs';
GRANT ALL PRIVILEGES ON sdfs.* TO 'sdfs'@'localhost';
GRANT ALL PRIVILEGES ON sdfs.* TO 'sdfs'@'127.0.0.1';
USE sdfs;

-- files deleted to the trash (DFSManager.deleteFile), purged by DFSManager.clean; times in ms
CREATE TABLE IF NOT EXISTS DFS_RecycleBin (
  DocID      BIGINT NOT NULL PRIMARY KEY,
  DeleteTime BIGINT NOT NULL,
  KEY idx_delete_time (DeleteTime)
) ENGINE=InnoDB;

-- MFS: one stored file per (md5, user type); RefCount 0 + ExpiredTime = temporary file; times in ms
CREATE TABLE IF NOT EXISTS PhotoMD5 (
  PhotoID      BIGINT NOT NULL PRIMARY KEY,
  UserType     INT    NOT NULL DEFAULT 0,
  MD5High      BIGINT NOT NULL,
  MD5Low       BIGINT NOT NULL,
  RefCount     INT    NOT NULL DEFAULT 1,
  Size         BIGINT NOT NULL DEFAULT 0,
  ExpiredTime  BIGINT NOT NULL DEFAULT -1,
  ModifiedTime BIGINT NOT NULL DEFAULT 0,
  UNIQUE KEY uk_md5_type (MD5High, MD5Low, UserType),
  KEY idx_modified (ModifiedTime)
) ENGINE=InnoDB;

-- MFS: multipart uploads begun by insertFileHead and not yet ended by insertFileEnd
CREATE TABLE IF NOT EXISTS DocIncomplete (
  PhotoID      BIGINT NOT NULL PRIMARY KEY,
  UserType     INT    NOT NULL DEFAULT 0,
  MD5High      BIGINT NOT NULL,
  MD5Low       BIGINT NOT NULL,
  TotalSize    BIGINT NOT NULL DEFAULT 0,
  ExpiredTime  BIGINT NOT NULL DEFAULT -1,
  ModifiedTime BIGINT NOT NULL DEFAULT 0,
  KEY idx_md5_type (MD5High, MD5Low, UserType)
) ENGINE=InnoDB;

-- UFS photo records (default name of the photomd5_table launch argument); UFSManager uses UserType 0
CREATE TABLE IF NOT EXISTS photo_record (
  PhotoID      BIGINT NOT NULL PRIMARY KEY,
  UserType     INT    NOT NULL DEFAULT 0,
  MD5High      BIGINT NOT NULL,
  MD5Low       BIGINT NOT NULL,
  RefCount     INT    NOT NULL DEFAULT 1,
  Size         BIGINT NOT NULL DEFAULT 0,
  UNIQUE KEY uk_md5_type (MD5High, MD5Low, UserType)
) ENGINE=InnoDB;
