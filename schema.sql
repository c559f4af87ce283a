-- Tables and columns that the plugins' SQL reads and writes, in MariaDB.
CREATE TABLE IF NOT EXISTS app_fd_inc_register (
    id VARCHAR(255) NOT NULL PRIMARY KEY,
    dateCreated DATETIME,
    c_status LONGTEXT,
    c_nama_pelapor LONGTEXT,
    c_phone LONGTEXT,
    c_service_id LONGTEXT,
    c_kode_symtoms LONGTEXT,
    c_customer_segment LONGTEXT,
    c_email LONGTEXT,
    c_deskripsi LONGTEXT
);

CREATE TABLE IF NOT EXISTS app_fd_workzone (
    c_name LONGTEXT,
    c_codezone LONGTEXT,
    c_service_id LONGTEXT
);

CREATE TABLE IF NOT EXISTS app_fd_workgroup (
    c_codegroup LONGTEXT,
    c_name_group LONGTEXT,
    c_symtoms LONGTEXT,
    c_codezone LONGTEXT
);

CREATE TABLE IF NOT EXISTS app_fd_customer_segment (
    c_name LONGTEXT,
    c_code_customer_segment LONGTEXT,
    c_status LONGTEXT
);

CREATE TABLE IF NOT EXISTS app_fd_inc_request (
    id VARCHAR(255) NOT NULL PRIMARY KEY,
    dateCreated DATETIME,
    c_inc_number LONGTEXT,
    c_customer_segment LONGTEXT,
    c_phone LONGTEXT,
    c_service_id LONGTEXT,
    c_trouble_code LONGTEXT,
    c_customer_name LONGTEXT,
    c_deskripsi LONGTEXT,
    c_email LONGTEXT,
    c_zone_workgroup LONGTEXT,
    c_group_name LONGTEXT
);

CREATE TABLE IF NOT EXISTS app_env_variable (
    id VARCHAR(255) NOT NULL,
    appid VARCHAR(255) NOT NULL,
    value LONGTEXT,
    PRIMARY KEY (id, appid)
);

CREATE TABLE IF NOT EXISTS wf_process_link (
    processId VARCHAR(255)
);
