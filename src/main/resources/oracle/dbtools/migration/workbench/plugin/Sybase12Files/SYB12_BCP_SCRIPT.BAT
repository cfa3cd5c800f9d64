@echo off
rem Exports one database for the offline capture; SYB12_OFFLINE_CAPTURE.BAT calls it with the database name.
if not exist %1 mkdir %1
bcp %1..sysusers out %1\SYB12_SYSUSERS.dat -c -t " %COL% " -r " %COL% %ROW%\n" -U %LOGIN% -P %PASSWORD% -S %SERVER%
bcp %1..sysobjects out %1\SYB12_SYSOBJECTS.dat -c -t " %COL% " -r " %COL% %ROW%\n" -U %LOGIN% -P %PASSWORD% -S %SERVER%
bcp %1..syscolumns out %1\SYB12_SYSCOLUMNS.dat -c -t " %COL% " -r " %COL% %ROW%\n" -U %LOGIN% -P %PASSWORD% -S %SERVER%
bcp %1..systypes out %1\SYB12_SYSTYPES.dat -c -t " %COL% " -r " %COL% %ROW%\n" -U %LOGIN% -P %PASSWORD% -S %SERVER%
bcp %1..syscomments out %1\SYB12_SYSCOMMENTS.dat -c -t " %COL% " -r " %COL% %ROW%\n" -U %LOGIN% -P %PASSWORD% -S %SERVER%
isql -U %LOGIN% -P %PASSWORD% -S %SERVER% -D %1 -b -w 4000 -i get_indexes.sql -o %1\SYB12_SYSINDEXES.dat
isql -U %LOGIN% -P %PASSWORD% -S %SERVER% -D %1 -b -w 4000 -i get_constraints.sql -o %1\SYB12_SYSCONSTRAINTS.dat
