/*
 * Describes one SQL join and renders it as text. The text is a join keyword chosen from the type,
 * then the joined table's own SQL, then ON and the condition exactly as given. The two-argument
 * constructor gives a plain JOIN.
 */
package com.ixronex.ssp.db.query;

public class Join {
    public static final int NORMAL = 0;
    public static final int LEFT   = 1;
    public static final int RIGHT  = 2;

    private int type;
    private Table table;
    private String condition;

    public Join(Table table, String condition)
    {
        this(table, condition, Join.NORMAL);
    }

    public Join(Table table, String condition, int type)
    {
        this.type = type;
        this.table = table;
        this.condition = condition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    private String getJoinSql()
    {
        switch(this.type) {
            case LEFT:
                return "LEFT JOIN";
            case RIGHT:
                return "RIGHT JOIN";
            case NORMAL:
            // Any type other than LEFT or RIGHT falls back to a plain JOIN, including values
            // outside the three constants.
            default:
                return "JOIN";
        }
    }

    public String toSql()
    {
        StringBuilder str = new StringBuilder();
        // Example: type LEFT and condition a.id = b.a_id give LEFT JOIN, then the table SQL, then
        // ON a.id = b.a_id, each part separated by a single space.
        str.append(getJoinSql()).append(" ")
                .append(table.toSql()).append(" ")
                .append("ON").append(" ")
                .append(condition);
        return str.toString();
    }
}
