-- What sp_helpindex gives for each user table of the current database, one index a line in bcp's capture format:
-- table id <EOFD> index name <EOFD> description <EOFD> keys <EOFD> <EORD>
-- The offline capture script runs it through isql into SYB12_SYSINDEXES.dat.
set nocount on
go
declare index_cursor cursor for
select i.id, i.indid, i.name, o.name, o.uid,
       case when i.indid = 1 or i.status2 & 512 = 512 then 'clustered' else 'nonclustered' end
       + case when i.status & 2 = 2 then ', unique' else '' end
from sysindexes i, sysobjects o
where i.id = o.id and o.type = 'U' and i.indid > 0 and i.indid < 255
go
declare @id int, @indid int, @name varchar(255), @table varchar(255), @uid int, @description varchar(255),
        @keys varchar(1000), @key int, @line varchar(1024)
open index_cursor
fetch index_cursor into @id, @indid, @name, @table, @uid, @description
while @@sqlstatus = 0
begin
    select @keys = '', @key = 1
    while index_col(@table, @indid, @key, @uid) is not null
    begin
        select @keys = @keys + case when @key > 1 then ', ' else '' end + index_col(@table, @indid, @key, @uid)
            + case when index_colorder(@table, @indid, @key, @uid) = 'DESC' then ' desc' else '' end
        select @key = @key + 1
    end
    select @line = convert(varchar(12), @id) + ' <EOFD> ' + @name + ' <EOFD> ' + @description + ' <EOFD> ' + @keys + ' <EOFD> <EORD>'
    print @line
    fetch index_cursor into @id, @indid, @name, @table, @uid, @description
end
close index_cursor
deallocate cursor index_cursor
go
