-- Two MariaDB database nodes of the DDB 'ddbtest' that the DDB master stand-in serves
-- (stubs/servers/conf/ddb-master.properties), and the DDB user, which is also the nodes' MySQL user.
CREATE DATABASE IF NOT EXISTS ddb_node1 DEFAULT CHARACTER SET utf8;
CREATE DATABASE IF NOT EXISTS ddb_node2 DEFAULT CHARACTER SET utf8;

-- t_account: balance field id (policy ply_account, DBHash over 8 buckets)
CREATE TABLE IF NOT EXISTS ddb_node1.t_account (
  id BIGINT NOT NULL,
  name VARCHAR(64),
  city VARCHAR(32),
  amount INT,
  PRIMARY KEY (id)
) ENGINE=InnoDB;
CREATE TABLE IF NOT EXISTS ddb_node2.t_account LIKE ddb_node1.t_account;

-- t_log: balance field acc_id; log_id is the sequence column whose ids come from the master
CREATE TABLE IF NOT EXISTS ddb_node1.t_log (
  log_id BIGINT NOT NULL AUTO_INCREMENT,
  acc_id BIGINT NOT NULL,
  note VARCHAR(64),
  PRIMARY KEY (log_id)
) ENGINE=InnoDB;
CREATE TABLE IF NOT EXISTS ddb_node2.t_log LIKE ddb_node1.t_log;

CREATE USER IF NOT EXISTS 'ddbuser'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('ddbpass');
CREATE USER IF NOT EXISTS 'ddbuser'@'127.0.0.1' IDENTIFIED VIA mysql_native_password USING PASSWORD('ddbpass');
GRANT ALL PRIVILEGES ON ddb_node1.* TO 'ddbuser'@'localhost', 'ddbuser'@'127.0.0.1';
GRANT ALL PRIVILEGES ON ddb_node2.* TO 'ddbuser'@'localhost', 'ddbuser'@'127.0.0.1';
FLUSH PRIVILEGES;
