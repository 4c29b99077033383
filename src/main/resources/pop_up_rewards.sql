CREATE TABLE IF NOT EXISTS `pop_up_rewards` (
  `id` INT(11) NOT NULL AUTO_INCREMENT,
  `name` VARCHAR(100) NOT NULL,
  `chance` INT(11) NOT NULL DEFAULT 0,
  `points_type` INT(11) NOT NULL DEFAULT 0,
  `points_amount` INT(11) NOT NULL DEFAULT 0,
  `credits` INT(11) NOT NULL DEFAULT 0,
  `random_from_page_id` INT(11) NOT NULL DEFAULT 0,
  `item_id` INT(11) NOT NULL DEFAULT 0,
  `hc_days` INT(11) NOT NULL DEFAULT 0,
  `badge` VARCHAR(25) NOT NULL DEFAULT '',
  `active` ENUM('0', '1') NOT NULL DEFAULT '1',
  PRIMARY KEY (`id`)
);
