@echo off
rem Offline capture of a Sybase 15 server for the Oracle SQL Developer migration workbench.
rem Usage, in the folder that holds these files: SYB15_OFFLINE_CAPTURE.BAT <server> <login> <password> <database>...
rem Writes MASTER\ and one folder per database (SYB15_BCP_SCRIPT.BAT), in the format given by COLUMN.TXT and ROW.TXT.
if "%~4"=="" goto usage
set SERVER=%~1
set LOGIN=%~2
set PASSWORD=%~3
set /p COL=<COLUMN.TXT
set /p ROW=<ROW.TXT
isql -U %LOGIN% -P %PASSWORD% -S %SERVER% -D master -b -w 4000 -i properties.sql -o properties.txt
if not exist MASTER mkdir MASTER
bcp master..sysdatabases out MASTER\SYB15_SYSDATABASES.dat -c -t " %COL% " -r " %COL% %ROW%\n" -U %LOGIN% -P %PASSWORD% -S %SERVER%
:next
if "%~4"=="" goto :eof
call SYB15_BCP_SCRIPT.BAT %4
shift /4
goto next
:usage
echo usage: SYB15_OFFLINE_CAPTURE.BAT server login password database...
