-- The server's name and version and its databases, kept with the offline capture (properties.txt).
set nocount on
go
select @@servername
select @@version
select name from master..sysdatabases order by dbid
go
