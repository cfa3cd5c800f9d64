-- What sp_helpconstraint gives for each user table of the current database, one constraint a line in bcp's capture format:
-- table id <EOFD> constraint name <EOFD> definition <EOFD> <EORD>
-- A foreign key shows under its table and under the table it references, as sp_helpconstraint shows it.
-- The offline capture script runs it through isql into SYB12_SYSCONSTRAINTS.dat.
set nocount on
go
create table #constraints (table_id int, name varchar(255), definition varchar(1000))
go
insert #constraints
select c.tableid, object_name(c.constrid), m.text
from sysconstraints c, syscomments m
where c.status & 128 = 128 and m.id = c.constrid and m.colid = 1
insert #constraints
select t.id, object_name(r.constrid),
       object_name(r.tableid) + ' FOREIGN KEY (' + col_name(r.tableid, r.fokey1)
       + case when r.keycnt > 1 then ', ' + col_name(r.tableid, r.fokey2) else '' end
       + case when r.keycnt > 2 then ', ' + col_name(r.tableid, r.fokey3) else '' end
       + case when r.keycnt > 3 then ', ' + col_name(r.tableid, r.fokey4) else '' end
       + case when r.keycnt > 4 then ', ' + col_name(r.tableid, r.fokey5) else '' end
       + case when r.keycnt > 5 then ', ' + col_name(r.tableid, r.fokey6) else '' end
       + case when r.keycnt > 6 then ', ' + col_name(r.tableid, r.fokey7) else '' end
       + case when r.keycnt > 7 then ', ' + col_name(r.tableid, r.fokey8) else '' end
       + case when r.keycnt > 8 then ', ' + col_name(r.tableid, r.fokey9) else '' end
       + case when r.keycnt > 9 then ', ' + col_name(r.tableid, r.fokey10) else '' end
       + case when r.keycnt > 10 then ', ' + col_name(r.tableid, r.fokey11) else '' end
       + case when r.keycnt > 11 then ', ' + col_name(r.tableid, r.fokey12) else '' end
       + case when r.keycnt > 12 then ', ' + col_name(r.tableid, r.fokey13) else '' end
       + case when r.keycnt > 13 then ', ' + col_name(r.tableid, r.fokey14) else '' end
       + case when r.keycnt > 14 then ', ' + col_name(r.tableid, r.fokey15) else '' end
       + case when r.keycnt > 15 then ', ' + col_name(r.tableid, r.fokey16) else '' end
       + ') REFERENCES ' + object_name(r.reftabid) + '(' + col_name(r.reftabid, r.refkey1)
       + case when r.keycnt > 1 then ', ' + col_name(r.reftabid, r.refkey2) else '' end
       + case when r.keycnt > 2 then ', ' + col_name(r.reftabid, r.refkey3) else '' end
       + case when r.keycnt > 3 then ', ' + col_name(r.reftabid, r.refkey4) else '' end
       + case when r.keycnt > 4 then ', ' + col_name(r.reftabid, r.refkey5) else '' end
       + case when r.keycnt > 5 then ', ' + col_name(r.reftabid, r.refkey6) else '' end
       + case when r.keycnt > 6 then ', ' + col_name(r.reftabid, r.refkey7) else '' end
       + case when r.keycnt > 7 then ', ' + col_name(r.reftabid, r.refkey8) else '' end
       + case when r.keycnt > 8 then ', ' + col_name(r.reftabid, r.refkey9) else '' end
       + case when r.keycnt > 9 then ', ' + col_name(r.reftabid, r.refkey10) else '' end
       + case when r.keycnt > 10 then ', ' + col_name(r.reftabid, r.refkey11) else '' end
       + case when r.keycnt > 11 then ', ' + col_name(r.reftabid, r.refkey12) else '' end
       + case when r.keycnt > 12 then ', ' + col_name(r.reftabid, r.refkey13) else '' end
       + case when r.keycnt > 13 then ', ' + col_name(r.reftabid, r.refkey14) else '' end
       + case when r.keycnt > 14 then ', ' + col_name(r.reftabid, r.refkey15) else '' end
       + case when r.keycnt > 15 then ', ' + col_name(r.reftabid, r.refkey16) else '' end
       + ')'
from sysreferences r, sysobjects t
where t.id in (r.tableid, r.reftabid) and t.type = 'U' and r.pmrydbname is null
go
declare key_cursor cursor for
select i.id, i.indid, i.name, o.name, o.uid,
       case when i.status & 2048 = 2048 then 'PRIMARY KEY INDEX' else 'UNIQUE INDEX' end,
       case when i.indid = 1 or i.status2 & 512 = 512 then 'CLUSTERED' else 'NONCLUSTERED' end
from sysindexes i, sysobjects o
where i.id = o.id and o.type = 'U' and i.status2 & 2 = 2 and i.indid > 0 and i.indid < 255
go
declare @id int, @indid int, @name varchar(255), @table varchar(255), @uid int, @kind varchar(30), @clustering varchar(30),
        @keys varchar(1000), @key int
open key_cursor
fetch key_cursor into @id, @indid, @name, @table, @uid, @kind, @clustering
while @@sqlstatus = 0
begin
    select @keys = '', @key = 1
    while index_col(@table, @indid, @key, @uid) is not null
    begin
        select @keys = @keys + case when @key > 1 then ', ' else '' end + index_col(@table, @indid, @key, @uid)
        select @key = @key + 1
    end
    insert #constraints values (@id, @name, @kind + ' ( ' + @keys + ') : ' + @clustering)
    fetch key_cursor into @id, @indid, @name, @table, @uid, @kind, @clustering
end
close key_cursor
deallocate cursor key_cursor
go
declare constraint_cursor cursor for
select convert(varchar(12), table_id) + ' <EOFD> ' + name + ' <EOFD> ' + definition + ' <EOFD> <EORD>' from #constraints
go
declare @line varchar(1024)
open constraint_cursor
fetch constraint_cursor into @line
while @@sqlstatus = 0
begin
    print @line
    fetch constraint_cursor into @line
end
close constraint_cursor
deallocate cursor constraint_cursor
drop table #constraints
go
