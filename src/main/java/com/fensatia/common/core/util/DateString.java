/*
 * Maps java.util.Date properties to a single VARCHAR column holding text in the form yyyy-MM-dd
 * HH:mm:ss. nullSafeSet formats through assemble(Date), and nullSafeGet reads the string back
 * through parseDate. equals and deepCopy also work at second precision, so milliseconds never
 * survive a round trip. Each method creates its own SimpleDateFormat, because that class must not
 * be shared between threads.
 */
package com.fensatia.common.core.util;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * 实现精确到时分秒
 */
public class DateString implements UserType
{
    private Date date;

    /**
     * Returned by sqlTypes: the value takes one column of VARCHAR type.
     */
    private static final int[] SQL_TYPES = { Types.VARCHAR };

    public Object assemble(Serializable cached, Object owner) throws HibernateException
    {
        return null;
    }

    public String assemble(Date date) throws HibernateException
    {
        if (date == null)
        {
            return null;
        }
        String dateTime = null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateTime = f.format(date);
        return dateTime;
    }

    /**
     * Formats the date and parses it back to drop milliseconds, so 12:00:00.750 is copied as
     * 12:00:00.000.
     */
    public Object deepCopy(Date date) throws HibernateException
    {
        if (date == null)
        {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String string = f.format(date);
        try
        {
            return f.parse(string);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public Serializable disassemble(Object value) throws HibernateException
    {
        return null;
    }

    public boolean equals(Object x, Object y) throws HibernateException
    {
        if (x == y)
        {
            return true;
        }
        if (x == null || y == null)
        {
            return false;
        }
        Date dateX = (Date) x;
        Date dateY = (Date) y;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 将传递进来的java.util.Date对象转换为String对象后按秒精度比较
        if (f.format(dateX).equals(f.format(dateY)))
        {
            return true;
        }
        return false;
    }

    public int hashCode(Object x) throws HibernateException
    {
        // A constant hash stays consistent with the second-precision equals, since equal values
        // always share it.
        return 0;
    }

    public boolean isMutable()
    {
        return false;
    }

    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException
    {
        // Only the first column name is used, matching the single entry in SQL_TYPES.
        String dateString = (String) Hibernate.STRING.nullSafeGet(rs, names[0]);
        if (dateString != null)
        {
            // Text that does not parse comes back as null, because parseDate prints the exception
            // and returns null.
            return parseDate(dateString);
        }
        return null;
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException
    {

        if (value != null)
        {
            String dateString = assemble((Date) value);
            Hibernate.STRING.nullSafeSet(st, dateString, index);
        }
        else
        {
            // A null value is passed through to the string type, which writes SQL NULL.
            Hibernate.STRING.nullSafeSet(st, value, index);
        }

    }

    public Object replace(Object original, Object target, Object owner) throws HibernateException
    {
        // Returning original needs no copy because isMutable reports false.
        return original;
    }

    @SuppressWarnings("unchecked")
    public Class<Date> returnedClass()
    {
        return java.util.Date.class;
    }

    public int[] sqlTypes()
    {
        return SQL_TYPES;
    }

    public Object deepCopy(Object value) throws HibernateException
    {
        return deepCopy((Date) value);
    }

    private Date parseDate(String date)
    {
        Date dateTime = null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            dateTime = f.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return dateTime;
    }
}
