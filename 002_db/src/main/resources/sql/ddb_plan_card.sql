-- Tables of PlanPrinter.main's join (S, C, SC) and of Card.getStatistic (its two source tables nmmc_cards and
-- nmmc_charged_cards, and nmmc_card_stats it fills), on the two DDB nodes of ddb_nodes.sql (user ddbuser).
CREATE DATABASE IF NOT EXISTS ddb_node1 DEFAULT CHARACTER SET utf8;
CREATE DATABASE IF NOT EXISTS ddb_node2 DEFAULT CHARACTER SET utf8;

CREATE TABLE IF NOT EXISTS ddb_node1.S (ID INT NOT NULL, Sname VARCHAR(32), PRIMARY KEY (ID)) ENGINE=InnoDB;
CREATE TABLE IF NOT EXISTS ddb_node1.C (ID INT NOT NULL, Cno INT, Clength INT, PRIMARY KEY (ID)) ENGINE=InnoDB;
CREATE TABLE IF NOT EXISTS ddb_node1.SC (ID INT NOT NULL, Cno INT, PRIMARY KEY (ID)) ENGINE=InnoDB;
CREATE TABLE IF NOT EXISTS ddb_node2.S LIKE ddb_node1.S;
CREATE TABLE IF NOT EXISTS ddb_node2.C LIKE ddb_node1.C;
CREATE TABLE IF NOT EXISTS ddb_node2.SC LIKE ddb_node1.SC;

-- cards sold and cards charged (balance field copartner), and the daily statistics per copartner and points
CREATE TABLE IF NOT EXISTS ddb_node1.nmmc_cards (
  id BIGINT NOT NULL,
  copartner INT NOT NULL,
  points INT NOT NULL,
  create_time DATETIME NOT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB;
CREATE TABLE IF NOT EXISTS ddb_node1.nmmc_charged_cards LIKE ddb_node1.nmmc_cards;
CREATE TABLE IF NOT EXISTS ddb_node1.nmmc_card_stats (
  days VARCHAR(10) NOT NULL,
  copartner INT NOT NULL,
  specs INT NOT NULL,
  nmmc_count BIGINT,
  nmmc_points BIGINT,
  PRIMARY KEY (days, copartner, specs)
) ENGINE=InnoDB;
CREATE TABLE IF NOT EXISTS ddb_node2.nmmc_cards LIKE ddb_node1.nmmc_cards;
CREATE TABLE IF NOT EXISTS ddb_node2.nmmc_charged_cards LIKE ddb_node1.nmmc_cards;
CREATE TABLE IF NOT EXISTS ddb_node2.nmmc_card_stats LIKE ddb_node1.nmmc_card_stats;
