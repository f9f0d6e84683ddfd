/*
 * Stand-in for the LBACSYS packages of an Oracle database with Label
 * Security, written for this project (no Oracle code). lbacsys/lbacsys.sql
 * makes each procedure that olsm calls an H2 alias of a method here, in the
 * schema of its package (SA_SYSDBA, SA_COMPONENTS, SA_LABEL_ADMIN,
 * SA_USER_ADMIN, SA_POLICY_ADMIN, SA_AUDIT_ADMIN); the methods keep the
 * tables that stand for the ALL_SA_* views, and add or drop the label column
 * of the tables a policy is applied to. Names are stored upper-cased.
 */
package lbacsys;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Lbacsys {

    private static final String USER = " WHERE POLICY_NAME = ? AND USER_NAME = ?";
    private static final String TABLE = " WHERE POLICY_NAME = ? AND SCHEMA_NAME = ? AND TABLE_NAME = ?";
    private static final String SCHEMA = " WHERE POLICY_NAME = ? AND SCHEMA_NAME = ?";
    /** Applying a policy to a table adds its label column; removing it may drop that column. */
    private static final String ADD_COLUMN = "ALTER TABLE %s ADD COLUMN IF NOT EXISTS %s INT";
    private static final String DROP_COLUMN = "ALTER TABLE %s DROP COLUMN IF EXISTS %s";
    /** A user's compartments and groups: table, suffix of its DEF_ and ROW_ flags, name column. */
    private static final String[][] USER_COMPONENTS =
            {{"ALL_SA_USER_COMPARTMENTS", "_COMP", "COMP"}, {"ALL_SA_USER_GROUPS", "_GROUP", "GRP"}};

    // SA_SYSDBA

    public static void createPolicy(Connection conn, String name, String column, String options)
            throws SQLException {
        update(conn, "INSERT INTO ALL_SA_POLICIES VALUES(?, ?, 'ENABLED', ?)",
                up(name), up(column), up(options));
    }

    public static void alterPolicy(Connection conn, String name, String options) throws SQLException {
        update(conn, "UPDATE ALL_SA_POLICIES SET POLICY_OPTIONS = ? WHERE POLICY_NAME = ?",
                up(options), policy(conn, name));
    }

    /**
     * Only the policy's own row is deleted here, so its levels, compartments, groups, labels, user
     * authorizations and table or schema policy rows stay behind, and no label column is dropped.
     * Oracle's DROP_POLICY purges the policy and all its labels from the database.
     */
    public static void dropPolicy(Connection conn, String name) throws SQLException {
        update(conn, "DELETE FROM ALL_SA_POLICIES WHERE POLICY_NAME = ?", policy(conn, name));
    }

    public static void enablePolicy(Connection conn, String name) throws SQLException {
        update(conn, "UPDATE ALL_SA_POLICIES SET STATUS = 'ENABLED' WHERE POLICY_NAME = ?", policy(conn, name));
    }

    public static void disablePolicy(Connection conn, String name) throws SQLException {
        update(conn, "UPDATE ALL_SA_POLICIES SET STATUS = 'DISABLED' WHERE POLICY_NAME = ?", policy(conn, name));
    }

    // SA_COMPONENTS

    public static void createLevel(Connection conn, String policy, int num, String shortName, String longName)
            throws SQLException {
        update(conn, "INSERT INTO ALL_SA_LEVELS VALUES(?, ?, ?, ?)", policy(conn, policy), num, up(shortName), longName);
    }

    public static void alterLevel(Connection conn, String policy, int num, String shortName, String longName)
            throws SQLException {
        change(conn, "level " + num, "UPDATE ALL_SA_LEVELS SET SHORT_NAME = ?, LONG_NAME = ? WHERE POLICY_NAME = ? AND LEVEL_NUM = ?",
                up(shortName), longName, policy(conn, policy), num);
    }

    public static void dropLevel(Connection conn, String policy, String shortName) throws SQLException {
        change(conn, "level " + up(shortName), "DELETE FROM ALL_SA_LEVELS WHERE POLICY_NAME = ? AND SHORT_NAME = ?",
                policy(conn, policy), up(shortName));
    }

    public static void createCompartment(Connection conn, String policy, int num, String shortName,
            String longName) throws SQLException {
        update(conn, "INSERT INTO ALL_SA_COMPARTMENTS VALUES(?, ?, ?, ?)",
                policy(conn, policy), num, up(shortName), longName);
    }

    public static void alterCompartment(Connection conn, String policy, int num, String shortName,
            String longName) throws SQLException {
        change(conn, "compartment " + num,
                "UPDATE ALL_SA_COMPARTMENTS SET SHORT_NAME = ?, LONG_NAME = ? WHERE POLICY_NAME = ? AND COMP_NUM = ?",
                up(shortName), longName, policy(conn, policy), num);
    }

    public static void dropCompartment(Connection conn, String policy, String shortName) throws SQLException {
        change(conn, "compartment " + up(shortName), "DELETE FROM ALL_SA_COMPARTMENTS WHERE POLICY_NAME = ? AND SHORT_NAME = ?",
                policy(conn, policy), up(shortName));
    }

    public static void createGroup(Connection conn, String policy, int num, String shortName, String longName,
            String parent) throws SQLException {
        update(conn, "INSERT INTO ALL_SA_GROUPS VALUES(?, ?, ?, ?, ?)",
                policy(conn, policy), num, up(shortName), longName, up(parent));
    }

    public static void alterGroup(Connection conn, String policy, int num, String shortName, String longName)
            throws SQLException {
        change(conn, "group " + num,
                "UPDATE ALL_SA_GROUPS SET SHORT_NAME = ?, LONG_NAME = ? WHERE POLICY_NAME = ? AND GROUP_NUM = ?",
                up(shortName), longName, policy(conn, policy), num);
    }

    public static void alterGroupParent(Connection conn, String policy, int num, String parent)
            throws SQLException {
        change(conn, "group " + num, "UPDATE ALL_SA_GROUPS SET PARENT_NAME = ? WHERE POLICY_NAME = ? AND GROUP_NUM = ?",
                up(parent), policy(conn, policy), num);
    }

    public static void dropGroup(Connection conn, String policy, String shortName) throws SQLException {
        change(conn, "group " + up(shortName), "DELETE FROM ALL_SA_GROUPS WHERE POLICY_NAME = ? AND SHORT_NAME = ?",
                policy(conn, policy), up(shortName));
    }

    // SA_LABEL_ADMIN

    public static void createLabel(Connection conn, String policy, int tag, String label) throws SQLException {
        String p = policy(conn, policy);
        label(conn, p, label);
        update(conn, "INSERT INTO ALL_SA_LABELS VALUES(?, ?, ?, 'USER/DATA LABEL')", p, up(label), tag);
    }

    public static void alterLabel(Connection conn, String policy, int tag, String label) throws SQLException {
        String p = policy(conn, policy);
        label(conn, p, label);
        change(conn, "label " + tag, "UPDATE ALL_SA_LABELS SET LABEL = ? WHERE POLICY_NAME = ? AND LABEL_TAG = ?", up(label), p, tag);
    }

    public static void dropLabel(Connection conn, String policy, String label) throws SQLException {
        change(conn, "label " + up(label),
                "DELETE FROM ALL_SA_LABELS WHERE POLICY_NAME = ? AND LABEL = ?", policy(conn, policy), up(label));
    }

    // SA_USER_ADMIN

    public static void setLevels(Connection conn, String policy, String user, String max, String min,
            String def, String row) throws SQLException {
        String p = policy(conn, policy);
        for (String level : new String[] {max, min, def, row}) {
            defined(conn, "ALL_SA_LEVELS", p, up(level));
        }
        update(conn, "MERGE INTO ALL_SA_USER_LEVELS KEY(POLICY_NAME, USER_NAME) VALUES(?, ?, ?, ?, ?, ?)",
                p, up(user), up(max), up(min), up(def), up(row));
        refresh(conn, p, up(user));
    }

    public static void setCompartments(Connection conn, String policy, String user, String read, String write,
            String def, String row) throws SQLException {
        String p = policy(conn, policy);
        components(conn, "ALL_SA_COMPARTMENTS", "ALL_SA_USER_COMPARTMENTS", p, up(user), read, write, def, row);
        refresh(conn, p, up(user));
    }

    public static void setGroups(Connection conn, String policy, String user, String read, String write,
            String def, String row) throws SQLException {
        String p = policy(conn, policy);
        components(conn, "ALL_SA_GROUPS", "ALL_SA_USER_GROUPS", p, up(user), read, write, def, row);
        refresh(conn, p, up(user));
    }

    public static void dropAllCompartments(Connection conn, String policy, String user) throws SQLException {
        update(conn, "DELETE FROM ALL_SA_USER_COMPARTMENTS" + USER, policy(conn, policy), up(user));
        refresh(conn, up(policy), up(user));
    }

    public static void dropAllGroups(Connection conn, String policy, String user) throws SQLException {
        update(conn, "DELETE FROM ALL_SA_USER_GROUPS" + USER, policy(conn, policy), up(user));
        refresh(conn, up(policy), up(user));
    }

    public static void dropUserAccess(Connection conn, String policy, String user) throws SQLException {
        String p = policy(conn, policy);
        for (String table : new String[] {"ALL_SA_USER_LEVELS", "ALL_SA_USER_COMPARTMENTS", "ALL_SA_USER_GROUPS"}) {
            update(conn, "DELETE FROM " + table + USER, p, up(user));
        }
        change(conn, "user " + up(user), "DELETE FROM ALL_SA_USERS" + USER, p, up(user));
    }

    public static void setUserLabels(Connection conn, String policy, String user, String maxRead,
            String maxWrite, String minWrite, String def, String row) throws SQLException {
        String p = policy(conn, policy);
        String[] r = label(conn, p, maxRead), w = label(conn, p, maxWrite);
        String[] d = label(conn, p, def), rw = label(conn, p, row);
        update(conn, "MERGE INTO ALL_SA_USER_LEVELS KEY(POLICY_NAME, USER_NAME) VALUES(?, ?, ?, ?, ?, ?)",
                p, up(user), r[0], label(conn, p, minWrite)[0], d[0], rw[0]);
        components(conn, "ALL_SA_COMPARTMENTS", "ALL_SA_USER_COMPARTMENTS", p, up(user), r[1], w[1], d[1], rw[1]);
        components(conn, "ALL_SA_GROUPS", "ALL_SA_USER_GROUPS", p, up(user), r[2], w[2], d[2], rw[2]);
        refresh(conn, p, up(user));
    }

    public static void setDefaultLabel(Connection conn, String policy, String user, String label)
            throws SQLException {
        flags(conn, policy, user, label, "DEF");
    }

    public static void setRowLabel(Connection conn, String policy, String user, String label)
            throws SQLException {
        flags(conn, policy, user, label, "ROW");
    }

    public static void setUserPrivs(Connection conn, String policy, String user, String privileges)
            throws SQLException {
        update(conn, "MERGE INTO ALL_SA_USERS(POLICY_NAME, USER_NAME, USER_PRIVILEGES) KEY(POLICY_NAME, USER_NAME)"
                + " VALUES(?, ?, ?)", policy(conn, policy), up(user), up(privileges));
        refresh(conn, up(policy), up(user));
    }

    public static void setProgPrivs(Connection conn, String policy, String schema, String program,
            String privileges) throws SQLException {
        String p = policy(conn, policy);
        object(conn, up(schema), up(program), "FUNCTION", "PROCEDURE", "PACKAGE");
        if (privileges == null) {
            update(conn, "DELETE FROM ALL_SA_PROGRAMS" + SCHEMA + " AND PROGRAM_NAME = ?", p, up(schema), up(program));
        } else {
            update(conn, "MERGE INTO ALL_SA_PROGRAMS(POLICY_NAME, SCHEMA_NAME, PROGRAM_NAME, PROG_PRIVILEGES)"
                    + " KEY(POLICY_NAME, SCHEMA_NAME, PROGRAM_NAME) VALUES(?, ?, ?, ?)",
                    p, up(schema), up(program), up(privileges));
        }
    }

    // SA_POLICY_ADMIN

    public static void applyTablePolicy(Connection conn, String policy, String schema, String table,
            String options, String function, String predicate) throws SQLException {
        // The policy is only recorded and its label column added as a plain INT. No rows are
        // filtered or labeled on read or write, and the labeling function and predicate are stored
        // but never evaluated. Oracle enforces access through that column once the policy is
        // applied.
        String p = policy(conn, policy);
        object(conn, up(schema), up(table), "TABLE");
        update(conn, "INSERT INTO ALL_SA_TABLE_POLICIES VALUES(?, ?, ?, 'ENABLED', ?, ?, ?)",
                p, up(schema), up(table), options == null ? options(conn, p) : up(options), function, predicate);
        labelColumn(conn, p, up(schema), up(table), ADD_COLUMN);
    }

    public static void removeTablePolicy(Connection conn, String policy, String schema, String table)
            throws SQLException {
        removeTablePolicy(conn, policy, schema, table, false);
    }

    public static void removeTablePolicy(Connection conn, String policy, String schema, String table,
            boolean dropColumn) throws SQLException {
        change(conn, "table policy on " + up(schema) + "." + up(table),
                "DELETE FROM ALL_SA_TABLE_POLICIES" + TABLE, policy(conn, policy), up(schema), up(table));
        if (dropColumn) {
            labelColumn(conn, up(policy), up(schema), up(table), DROP_COLUMN);
        }
    }

    public static void enableTablePolicy(Connection conn, String policy, String schema, String table)
            throws SQLException {
        change(conn, "table policy on " + up(schema) + "." + up(table),
                "UPDATE ALL_SA_TABLE_POLICIES SET STATUS = 'ENABLED'" + TABLE,
                policy(conn, policy), up(schema), up(table));
    }

    public static void disableTablePolicy(Connection conn, String policy, String schema, String table)
            throws SQLException {
        change(conn, "table policy on " + up(schema) + "." + up(table),
                "UPDATE ALL_SA_TABLE_POLICIES SET STATUS = 'DISABLED'" + TABLE,
                policy(conn, policy), up(schema), up(table));
    }

    public static void applySchemaPolicy(Connection conn, String policy, String schema, String options)
            throws SQLException {
        // The label column is added only to tables that exist in the schema at the time of the
        // call. Oracle also applies a schema policy to tables created in that schema afterwards.
        String p = policy(conn, policy);
        if (list(conn, "SELECT USERNAME FROM ALL_USERS WHERE USERNAME = ?", up(schema)).isEmpty()) {
            throw new SQLException("schema " + up(schema) + " does not exist");
        }
        update(conn, "INSERT INTO ALL_SA_SCHEMA_POLICIES VALUES(?, ?, 'ENABLED', ?)",
                p, up(schema), options == null ? options(conn, p) : up(options));
        for (String table : tables(conn, up(schema))) {
            labelColumn(conn, p, up(schema), table, ADD_COLUMN);
        }
    }

    public static void alterSchemaPolicy(Connection conn, String policy, String schema, String options)
            throws SQLException {
        change(conn, "schema policy on " + up(schema),
                "UPDATE ALL_SA_SCHEMA_POLICIES SET SCHEMA_OPTIONS = ?" + SCHEMA,
                up(options), policy(conn, policy), up(schema));
    }

    public static void removeSchemaPolicy(Connection conn, String policy, String schema) throws SQLException {
        removeSchemaPolicy(conn, policy, schema, false);
    }

    public static void removeSchemaPolicy(Connection conn, String policy, String schema, boolean dropColumn)
            throws SQLException {
        change(conn, "schema policy on " + up(schema), "DELETE FROM ALL_SA_SCHEMA_POLICIES" + SCHEMA, policy(conn, policy), up(schema));
        if (dropColumn) {
            for (String table : tables(conn, up(schema))) {
                labelColumn(conn, up(policy), up(schema), table, DROP_COLUMN);
            }
        }
    }

    public static void enableSchemaPolicy(Connection conn, String policy, String schema) throws SQLException {
        change(conn, "schema policy on " + up(schema),
                "UPDATE ALL_SA_SCHEMA_POLICIES SET STATUS = 'ENABLED'" + SCHEMA, policy(conn, policy), up(schema));
    }

    public static void disableSchemaPolicy(Connection conn, String policy, String schema) throws SQLException {
        change(conn, "schema policy on " + up(schema),
                "UPDATE ALL_SA_SCHEMA_POLICIES SET STATUS = 'DISABLED'" + SCHEMA,
                policy(conn, policy), up(schema));
    }

    // SA_AUDIT_ADMIN

    public static void audit(Connection conn, String policy, String users, String options, String type,
            String success) throws SQLException {
        // Only the audit settings are stored. No audit records are ever written, whereas Oracle
        // writes audit records for the options that are enabled.
        String t = type == null ? "BY SESSION" : up(type);
        String s = success == null ? null : up(success);
        if (!t.equals("BY SESSION") && !t.equals("BY ACCESS")) {
            throw new SQLException("invalid audit type " + type);
        }
        if (s != null && !s.equals("SUCCESSFUL") && !s.equals("NOT SUCCESSFUL")) {
            throw new SQLException("invalid audit success " + success);
        }
        String value = (s == null ? "A" : s.substring(0, 1)) + "/" + (t.equals("BY ACCESS") ? "A" : "S");
        String p = policy(conn, policy);
        List<String> columns = auditColumns(options);
        for (String user : auditedUsers(conn, p, users)) {
            update(conn, "MERGE INTO ALL_SA_AUDIT_OPTIONS(POLICY_NAME, USER_NAME) KEY(POLICY_NAME, USER_NAME)"
                    + " VALUES(?, ?)", p, user);
            for (String column : columns) {
                update(conn, "UPDATE ALL_SA_AUDIT_OPTIONS SET " + column + " = ?" + USER, value, p, user);
            }
        }
    }

    public static void noaudit(Connection conn, String policy, String users, String options) throws SQLException {
        String p = policy(conn, policy);
        List<String> columns = auditColumns(options);
        for (String user : auditedUsers(conn, p, users)) {
            for (String column : columns) {
                update(conn, "UPDATE ALL_SA_AUDIT_OPTIONS SET " + column + " = '-/-'" + USER, p, user);
            }
        }
    }

    public static void auditLabel(Connection conn, String policy) throws SQLException {
        update(conn, "MERGE INTO SA_AUDIT_LABELS KEY(POLICY_NAME) VALUES(?)", policy(conn, policy));
    }

    public static void noauditLabel(Connection conn, String policy) throws SQLException {
        update(conn, "DELETE FROM SA_AUDIT_LABELS WHERE POLICY_NAME = ?", policy(conn, policy));
    }

    public static int auditLabelEnabledSql(Connection conn, String policy) throws SQLException {
        return list(conn, "SELECT POLICY_NAME FROM SA_AUDIT_LABELS WHERE POLICY_NAME = ?",
                policy(conn, policy)).size();
    }

    // The host's rules

    /** Returns the policy's name upper-cased, or fails when there is no such policy. */
    private static String policy(Connection conn, String name) throws SQLException {
        if (list(conn, "SELECT POLICY_NAME FROM ALL_SA_POLICIES WHERE POLICY_NAME = ?", up(name)).isEmpty()) {
            throw new SQLException("policy " + up(name) + " does not exist");
        }
        return up(name);
    }

    private static String options(Connection conn, String policy) throws SQLException {
        return list(conn, "SELECT POLICY_OPTIONS FROM ALL_SA_POLICIES WHERE POLICY_NAME = ?", policy).get(0);
    }

    /** Fails unless the policy defines the short name in the table of levels, compartments or groups. */
    private static void defined(Connection conn, String table, String policy, String shortName)
            throws SQLException {
        if (list(conn, "SELECT SHORT_NAME FROM " + table + " WHERE POLICY_NAME = ? AND SHORT_NAME = ?",
                policy, shortName).isEmpty()) {
            throw new SQLException(shortName + " is not defined in " + table + " of policy " + policy);
        }
    }

    /** Fails unless the owner has an object of that name and of one of the types. */
    private static void object(Connection conn, String owner, String name, String... types) throws SQLException {
        if (list(conn, "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ?"
                + " AND ARRAY_CONTAINS(?, OBJECT_TYPE)", owner, name, types).isEmpty()) {
            throw new SQLException(String.join("/", types) + " " + owner + "." + name + " does not exist");
        }
    }

    private static List<String> tables(Connection conn, String schema) throws SQLException {
        return list(conn, "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OWNER = ? AND OBJECT_TYPE = 'TABLE'", schema);
    }

    /** Adds the policy's label column to a table, or drops it, as alter (ADD_COLUMN or DROP_COLUMN) says. */
    private static void labelColumn(Connection conn, String policy, String schema, String table, String alter)
            throws SQLException {
        String column = list(conn, "SELECT COLUMN_NAME FROM ALL_SA_POLICIES WHERE POLICY_NAME = ?", policy).get(0);
        update(conn, String.format(alter, '"' + schema + "\".\"" + table + '"', '"' + column + '"'));
    }

    /**
     * Splits a label LEVEL[:COMP,COMP...][:GROUP,GROUP...] into its level,
     * compartments and groups, each of which the policy must define.
     */
    private static String[] label(Connection conn, String policy, String label) throws SQLException {
        String[] parts = (up(label) + "::").split(":", -1);
        if (parts.length > 5) {
            throw new SQLException("invalid label " + label);
        }
        defined(conn, "ALL_SA_LEVELS", policy, parts[0].trim());
        for (String comp : names(parts[1])) {
            defined(conn, "ALL_SA_COMPARTMENTS", policy, comp);
        }
        for (String group : names(parts[2])) {
            defined(conn, "ALL_SA_GROUPS", policy, group);
        }
        return new String[] {parts[0].trim(), parts[1], parts[2]};
    }

    /** Replaces the user's compartments or groups by those of the four lists. */
    private static void components(Connection conn, String table, String userTable, String policy, String user,
            String read, String write, String def, String row) throws SQLException {
        Set<String> all = new LinkedHashSet<>(names(read));
        all.addAll(names(write));
        all.addAll(names(def));
        all.addAll(names(row));
        for (String name : all) {
            defined(conn, table, policy, name);
        }
        update(conn, "DELETE FROM " + userTable + USER, policy, user);
        for (String name : all) {
            update(conn, "INSERT INTO " + userTable + " VALUES(?, ?, ?, ?, ?, ?)", policy, user, name,
                    names(write).contains(name) ? "READ_WRITE" : "READ_ONLY",
                    names(def).contains(name) ? "Y" : "N", names(row).contains(name) ? "Y" : "N");
        }
    }

    /** Sets the user's default (DEF) or row (ROW) level, compartments and groups to those of the label. */
    private static void flags(Connection conn, String policy, String user, String label, String kind)
            throws SQLException {
        String p = policy(conn, policy);
        String[] parts = label(conn, p, label);
        change(conn, "levels of user " + up(user),
                "UPDATE ALL_SA_USER_LEVELS SET " + kind + "_LEVEL = ?" + USER, parts[0], p, up(user));
        for (int i = 0; i < 2; i++) {
            String set = "UPDATE " + USER_COMPONENTS[i][0] + " SET " + kind + USER_COMPONENTS[i][1];
            update(conn, set + " = 'N'" + USER, p, up(user));
            for (String name : names(parts[i + 1])) {
                change(conn, name + " of user " + up(user),
                        set + " = 'Y'" + USER + " AND " + USER_COMPONENTS[i][2] + " = ?", p, up(user), name);
            }
        }
        refresh(conn, p, up(user));
    }

    /** Works out the user's row of ALL_SA_USERS from its levels, compartments and groups. */
    private static void refresh(Connection conn, String policy, String user) throws SQLException {
        String[] levels = null;
        try (PreparedStatement stmt = prepare(conn, "SELECT MAX_LEVEL, MIN_LEVEL, DEF_LEVEL, ROW_LEVEL"
                + " FROM ALL_SA_USER_LEVELS" + USER, policy, user); ResultSet rs = stmt.executeQuery()) {
            if (rs.next()) {
                levels = new String[] {rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)};
            }
        }
        String[] labels = new String[6];
        if (levels != null) {
            labels = new String[] {userLabel(conn, policy, user, levels[0], null, false),
                userLabel(conn, policy, user, levels[0], null, true), levels[1],
                userLabel(conn, policy, user, levels[2], "DEF", false),
                userLabel(conn, policy, user, levels[2], "DEF", true),
                userLabel(conn, policy, user, levels[3], "ROW", false)};
        }
        update(conn, "MERGE INTO ALL_SA_USERS(POLICY_NAME, USER_NAME, MAX_READ_LABEL, MAX_WRITE_LABEL,"
                + " MIN_WRITE_LABEL, DEFAULT_READ_LABEL, DEFAULT_WRITE_LABEL, DEFAULT_ROW_LABEL)"
                + " KEY(POLICY_NAME, USER_NAME) VALUES(?, ?, ?, ?, ?, ?, ?, ?)", policy, user,
                labels[0], labels[1], labels[2], labels[3], labels[4], labels[5]);
        update(conn, "DELETE FROM ALL_SA_USERS WHERE POLICY_NAME = ?1 AND USER_NAME = ?2 AND USER_PRIVILEGES IS NULL"
                + " AND NOT EXISTS(SELECT 1 FROM ALL_SA_USER_LEVELS WHERE POLICY_NAME = ?1 AND USER_NAME = ?2)"
                + " AND NOT EXISTS(SELECT 1 FROM ALL_SA_USER_COMPARTMENTS WHERE POLICY_NAME = ?1 AND USER_NAME = ?2)"
                + " AND NOT EXISTS(SELECT 1 FROM ALL_SA_USER_GROUPS WHERE POLICY_NAME = ?1 AND USER_NAME = ?2)",
                policy, user);
    }

    /**
     * The label of a level with the user's compartments and groups: all of
     * them, or those flagged in kind (DEF or ROW); with write, READ_WRITE ones only.
     */
    private static String userLabel(Connection conn, String policy, String user, String level, String kind,
            boolean write) throws SQLException {
        String[] lists = new String[2];
        for (int i = 0; i < 2; i++) {
            lists[i] = String.join(",", list(conn, "SELECT " + USER_COMPONENTS[i][2]
                    + " FROM " + USER_COMPONENTS[i][0] + USER
                    + (kind == null ? "" : " AND " + kind + USER_COMPONENTS[i][1] + " = 'Y'")
                    + (write ? " AND RW_ACCESS = 'READ_WRITE'" : "") + " ORDER BY " + USER_COMPONENTS[i][2],
                    policy, user));
        }
        if (!lists[1].isEmpty()) {
            return level + ":" + lists[0] + ":" + lists[1];
        }
        return lists[0].isEmpty() ? level : level + ":" + lists[0];
    }

    private static List<String> auditedUsers(Connection conn, String policy, String users) throws SQLException {
        return users == null
                ? list(conn, "SELECT USER_NAME FROM ALL_SA_USERS WHERE POLICY_NAME = ?", policy) : names(users);
    }

    private static List<String> auditColumns(String options) throws SQLException {
        List<String> columns = new ArrayList<>();
        for (String option : names(options == null ? "APPLY,REMOVE,SET,PRIVILEGES" : options)) {
            int i = List.of("APPLY", "REMOVE", "SET", "PRIVILEGES").indexOf(option);
            if (i < 0) {
                throw new SQLException("invalid audit option " + option);
            }
            columns.add(new String[] {"APY", "REM", "SET_", "PRV"}[i]);
        }
        return columns;
    }

    // Plumbing

    private static String up(String name) {
        return name == null ? null : name.trim().toUpperCase();
    }

    /** The names of a comma-separated list, upper-cased. */
    private static List<String> names(String list) {
        List<String> names = new ArrayList<>();
        for (String name : (list == null ? "" : list).split(",")) {
            if (!name.isBlank()) {
                names.add(up(name));
            }
        }
        return names;
    }

    private static List<String> list(Connection conn, String sql, Object... binds) throws SQLException {
        List<String> values = new ArrayList<>();
        try (PreparedStatement stmt = prepare(conn, sql, binds); ResultSet rs = stmt.executeQuery()) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }

    private static int update(Connection conn, String sql, Object... binds) throws SQLException {
        try (PreparedStatement stmt = prepare(conn, sql, binds)) {
            return stmt.executeUpdate();
        }
    }

    /** Runs the statement, and fails when it finds nothing to change. */
    private static void change(Connection conn, String what, String sql, Object... binds) throws SQLException {
        if (update(conn, sql, binds) == 0) {
            throw new SQLException(what + " not found");
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object... binds) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(sql);
        for (int i = 0; i < binds.length; i++) {
            stmt.setObject(i + 1, binds[i]);
        }
        return stmt;
    }
}
