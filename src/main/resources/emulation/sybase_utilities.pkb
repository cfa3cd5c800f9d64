CREATE OR REPLACE PACKAGE BODY sybase_utilities AS

  FUNCTION charindex(expression1 VARCHAR2, expression2 VARCHAR2, start_location NUMBER DEFAULT 1) RETURN NUMBER IS
  BEGIN
    RETURN NVL(INSTR(expression2, expression1, GREATEST(start_location, 1)), 0);
  END charindex;

  FUNCTION datediff(datepart VARCHAR2, startdate DATE, enddate DATE) RETURN NUMBER IS
    part VARCHAR2(20) := LOWER(datepart);
  BEGIN
    IF part IN ('year', 'yy', 'yyyy') THEN
      RETURN EXTRACT(YEAR FROM enddate) - EXTRACT(YEAR FROM startdate);
    ELSIF part IN ('month', 'mm', 'm') THEN
      RETURN MONTHS_BETWEEN(TRUNC(enddate, 'MM'), TRUNC(startdate, 'MM'));
    ELSIF part IN ('day', 'dd', 'd') THEN
      RETURN TRUNC(enddate) - TRUNC(startdate);
    ELSIF part IN ('hour', 'hh') THEN
      RETURN ROUND((TRUNC(enddate, 'HH24') - TRUNC(startdate, 'HH24')) * 24);
    ELSIF part IN ('minute', 'mi', 'n') THEN
      RETURN ROUND((TRUNC(enddate, 'MI') - TRUNC(startdate, 'MI')) * 1440);
    ELSIF part IN ('second', 'ss', 's') THEN
      RETURN ROUND((enddate - startdate) * 86400);
    END IF;
    RAISE_APPLICATION_ERROR(-20001, 'datediff: unknown datepart ' || datepart);
  END datediff;

  FUNCTION dateadd(datepart VARCHAR2, num NUMBER, adate DATE) RETURN DATE IS
    part VARCHAR2(20) := LOWER(datepart);
  BEGIN
    IF part IN ('year', 'yy', 'yyyy') THEN
      RETURN ADD_MONTHS(adate, num * 12);
    ELSIF part IN ('month', 'mm', 'm') THEN
      RETURN ADD_MONTHS(adate, num);
    ELSIF part IN ('day', 'dd', 'd') THEN
      RETURN adate + num;
    ELSIF part IN ('hour', 'hh') THEN
      RETURN adate + num / 24;
    ELSIF part IN ('minute', 'mi', 'n') THEN
      RETURN adate + num / 1440;
    ELSIF part IN ('second', 'ss', 's') THEN
      RETURN adate + num / 86400;
    END IF;
    RAISE_APPLICATION_ERROR(-20001, 'dateadd: unknown datepart ' || datepart);
  END dateadd;

END sybase_utilities;
