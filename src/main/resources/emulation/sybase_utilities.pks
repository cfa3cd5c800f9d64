CREATE OR REPLACE PACKAGE sybase_utilities AS
  -- Sybase built-in functions that Oracle has in another form, for translated Sybase code.

  -- charindex(expression1, expression2): where expression1 starts in expression2, 0 if it does not occur.
  FUNCTION charindex(expression1 VARCHAR2, expression2 VARCHAR2, start_location NUMBER DEFAULT 1) RETURN NUMBER;

  -- datediff(datepart, startdate, enddate): the datepart boundaries crossed from startdate to enddate.
  FUNCTION datediff(datepart VARCHAR2, startdate DATE, enddate DATE) RETURN NUMBER;

  -- dateadd(datepart, num, adate): adate moved by num dateparts.
  FUNCTION dateadd(datepart VARCHAR2, num NUMBER, adate DATE) RETURN DATE;
END sybase_utilities;
