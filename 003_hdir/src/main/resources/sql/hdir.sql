-- HDIR (003_hdir): control DB hdir_cc with one sample app, the index DB hdir (per-app tables are created by
-- DBManager.init) and the query-log DB hdir_log (tables created by DBLogManager.init); user/password as the code
-- names them (WSSqlParam, ServerSqlParam, MSSqlParam). Re-runnable.
CREATE DATABASE IF NOT EXISTS hdir_cc DEFAULT CHARACTER SET utf8;
CREATE DATABASE IF NOT EXISTS hdir DEFAULT CHARACTER SET utf8;
CREATE DATABASE IF NOT EXISTS hdir_log DEFAULT CHARACTER SET utf8;
CREATE USER IF NOT EXISTS 'hdir_user'@'localhost' IDENTIFIED BY '<DB_PASSWORD>';
CREATE USER IF NOT EXISTS 'hdir_user'@'127.0.0.1' IDENTIFIED BY '<DB_PASSWORD>';
GRANT ALL ON hdir_cc.* TO 'hdir_user'@'localhost';
GRANT ALL ON hdir.* TO 'hdir_user'@'localhost';
GRANT ALL ON hdir_log.* TO 'hdir_user'@'localhost';
GRANT ALL ON hdir_cc.* TO 'hdir_user'@'127.0.0.1';
GRANT ALL ON hdir.* TO 'hdir_user'@'127.0.0.1';
GRANT ALL ON hdir_log.* TO 'hdir_user'@'127.0.0.1';
-- the server's own user of hdir and hdir_log (MysqlUser/MysqlPassword below): mysqldump gets its password through sh
CREATE USER IF NOT EXISTS 'hdir_index'@'localhost' IDENTIFIED BY 'hdir_index', 'hdir_index'@'127.0.0.1' IDENTIFIED BY 'hdir_index';
GRANT ALL ON hdir.* TO 'hdir_index'@'localhost', 'hdir_index'@'127.0.0.1';
GRANT ALL ON hdir_log.* TO 'hdir_index'@'localhost', 'hdir_index'@'127.0.0.1';

USE hdir_cc;

-- one node group: BN (buffer/index), IN (backup search), SN (search) on this machine; ports <= 32767 (read as short)
DROP TABLE IF EXISTS GroupInfo;
CREATE TABLE GroupInfo (
  groupId SMALLINT NOT NULL PRIMARY KEY,
  IP VARCHAR(64) NOT NULL,
  BNPort SMALLINT NOT NULL,
  INPort SMALLINT NOT NULL,
  SNPort SMALLINT NOT NULL,
  SNComPort SMALLINT NOT NULL,
  MysqlPort SMALLINT NOT NULL,
  MemCachePort SMALLINT NOT NULL
);
INSERT INTO GroupInfo VALUES (1, '127.0.0.1', 19101, 19102, 19103, 19104, 3306, 11211);

DROP TABLE IF EXISTS MSInfo;
CREATE TABLE MSInfo (
  MSId SMALLINT NOT NULL PRIMARY KEY,
  IP VARCHAR(64) NOT NULL,
  MSPort SMALLINT NOT NULL,
  MemcachePort SMALLINT NOT NULL
);

DROP TABLE IF EXISTS HD_Config;
CREATE TABLE HD_Config (
  name VARCHAR(64) NOT NULL PRIMARY KEY,
  value VARCHAR(512) NOT NULL,
  descrision VARCHAR(256)
);
INSERT INTO HD_Config (name, value, descrision) VALUES
  ('searchInitSize', '1', 'SDK search pool'), ('searchMaxSize', '8', 'SDK search pool'),
  ('modifyInitSize', '1', 'SDK modify pool'), ('modifyMaxSize', '8', 'SDK modify pool'),
  ('SearchTimeOut', '3000', 'ms'), ('SearchClientTimeOut', '10000', 'ms'),
  ('ModifyTimeOut', '3000', 'ms'), ('ModifyClientTimeOut', '10000', 'ms'),
  ('smtpHost', '127.0.0.1', 'alert mail goes to a local SMTP sink'), ('mailFrom', 'hdir-alert@localhost', ''),
  ('mailPassword', 'alert', ''), ('smsUrl', '', 'no SMS gateway'),
  ('alertMail', 'ops@localhost', ''), ('alertPhone', '', ''),
  ('LogNodeIp', '127.0.0.1', ''), ('LogNodePort', '19105', ''), ('LogNodeDBPort', '3306', ''),
  ('MysqlUser', 'hdir_index', ''), ('MysqlPassword', 'hdir_index', ''),
  ('MysqlConfigPath', '/etc/mysql/my.cnf', 'for mysqldump'), ('MysqlBackupDir', '/tmp/hdir-backup', ''),
  ('InTimerPeriod', '60', 's between checks of ReIndexTime'), ('ReIndexPeriod', '3600', 's, at most one re-index a period'),
  ('BackIndexPeriod', '3600', 's between mysqldumps of hdir into MysqlBackupDir'),
  ('MaxMergeDocs', '100000', ''), ('MergeFactor', '10', ''), ('MinMergeDocs', '100', ''),
  ('ReIndexThreadNum', '2', 'sub-indexes of a re-index'), ('ReIndexTime', '3', 'hours, ;-separated'),
  ('HighLightPreTag', '<em>', ''), ('HighLightPostTag', '</em>', ''),
  ('MemcacheExp', '3600', 's'), ('MemcachedInterval', '240', 'rows per cached page');

DROP TABLE IF EXISTS HD_APP;
CREATE TABLE HD_APP (
  AppName VARCHAR(64) NOT NULL PRIMARY KEY,
  SubIndexNum INT NOT NULL,
  FilterStopWord BOOL NOT NULL
);
INSERT INTO HD_APP VALUES ('news', 2, 1);

-- FieldType 0 int,1 long,2 double,3 date,4 text; FieldSegment 0 none,1 single char,2 Chinese,3 whitespace,4 standard;
-- FieldStore 0 no,1 yes,2 highlight whole field,>=18 highlight fragment; FacetType 1 simple,2 multi,3 range,4 path
DROP TABLE IF EXISTS HD_Field;
CREATE TABLE HD_Field (
  AppName VARCHAR(64) NOT NULL,
  FieldName VARCHAR(64) NOT NULL,
  FieldType TINYINT NOT NULL,
  FieldStore INT NOT NULL,
  FieldIndex BOOL NOT NULL,
  FieldSegment TINYINT NOT NULL,
  FieldHtml BOOL NOT NULL,
  FacetType TINYINT NOT NULL DEFAULT 0,
  PathSeparator VARCHAR(8),
  FacetRange VARCHAR(256),
  PRIMARY KEY (AppName, FieldName)
);
INSERT INTO HD_Field VALUES
  ('news', 'ID',       1, 1, 1, 0, 0, 0, NULL, NULL),
  ('news', 'TITLE',    4, 2, 1, 2, 0, 0, NULL, NULL),
  ('news', 'BODY',     4, 1, 1, 4, 1, 0, NULL, NULL),
  ('news', 'CATEGORY', 4, 1, 1, 0, 0, 1, NULL, NULL),
  ('news', 'TAGS',     4, 1, 1, 3, 0, 2, NULL, NULL),
  ('news', 'PRICE',    0, 1, 1, 0, 0, 3, NULL, '[10 TO 49],[50 TO 99]'),
  ('news', 'PATH',     4, 1, 1, 0, 0, 4, '/', NULL),
  ('news', 'PUBTIME',  3, 1, 1, 0, 0, 0, NULL, NULL),
  ('news', 'POPSCORE', 2, 1, 1, 0, 0, 0, NULL, NULL);

DROP TABLE IF EXISTS BucketMapping;
CREATE TABLE BucketMapping (
  bucket SMALLINT NOT NULL PRIMARY KEY,
  groupId SMALLINT NOT NULL
);
INSERT INTO BucketMapping (bucket, groupId)
  SELECT seq, 1 FROM seq_1_to_256;
