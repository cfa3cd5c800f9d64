-- pubs2, a Sybase sample database, as the catalog rows a Sybase server holds for it.
-- Read by the Sybase server stand-in (stubs/src/main/java/sybase/SybaseServer.java), which creates the tables.
-- stubs/sybase/capture holds the same catalog as an offline capture writes it.

-- users: dbo and sales own objects; guest and public own none
insert into sysusers values (-2, 0, 0, 'public', null);
insert into sysusers values (1, 1, 0, 'dbo', null);
insert into sysusers values (-1, 2, 0, 'guest', null);
insert into sysusers values (3, 3, 0, 'sales', null);

-- data types: the system types the tables use, and the user types id (varchar(11)) and tid (varchar(6))
insert into systypes values (1, 47, 255, 'char', null, null);
insert into systypes values (2, 39, 255, 'varchar', null, null);
insert into systypes values (5, 48, 1, 'tinyint', null, null);
insert into systypes values (6, 52, 2, 'smallint', null, null);
insert into systypes values (7, 56, 4, 'int', null, null);
insert into systypes values (8, 62, 8, 'float', null, null);
insert into systypes values (10, 63, 35, 'numeric', 38, 0);
insert into systypes values (11, 60, 8, 'money', null, null);
insert into systypes values (12, 61, 8, 'datetime', null, null);
insert into systypes values (13, 38, 4, 'intn', null, null);
insert into systypes values (16, 50, 1, 'bit', null, null);
insert into systypes values (17, 110, 8, 'moneyn', null, null);
insert into systypes values (18, 39, 30, 'sysname', null, null);
insert into systypes values (19, 35, 16, 'text', null, null);
insert into systypes values (22, 58, 4, 'smalldatetime', null, null);
insert into systypes values (24, 47, 255, 'nchar', null, null);
insert into systypes values (25, 39, 255, 'nvarchar', null, null);
insert into systypes values (42, 39, 255, 'longsysname', null, null);
insert into systypes values (101, 39, 11, 'id', null, null);
insert into systypes values (102, 39, 6, 'tid', null, null);

-- objects: tables (U), defaults (D), a view (V), a trigger (TR, deltrig = its table) and procedures (P)
insert into sysobjects values ('authors', 1001, 1, 'U', 0);
insert into sysobjects values ('titles', 1002, 1, 'U', 1031);
insert into sysobjects values ('titleauthor', 1003, 1, 'U', 0);
insert into sysobjects values ('stores', 1004, 3, 'U', 0);
insert into sysobjects values ('authors_phone_df', 1011, 1, 'D', 0);
insert into sysobjects values ('titles_type_df', 1012, 1, 'D', 0);
insert into sysobjects values ('titles_sales_df', 1013, 1, 'D', 0);
insert into sysobjects values ('titleview', 1021, 1, 'V', 0);
insert into sysobjects values ('deltitle', 1031, 1, 'TR', 1002);
insert into sysobjects values ('byroyalty', 1041, 1, 'P', 0);
insert into sysobjects values ('store_count', 1042, 3, 'P', 0);

-- columns: status 8 = null allowed, 0x80 = identity; cdefault = the default's object id
-- create table authors (au_id id, au_lname varchar(40), au_fname varchar(20), phone char(12) default 'UNKNOWN', city varchar(20) null)
-- create table titles (title_id tid, title varchar(80), type char(12) default 'UNDECIDED', price money null,
--   pubdate datetime, total_sales int default 0 null, notes text null)
-- create table titleauthor (au_id id, title_id tid, au_ord tinyint null, royaltyper int null)
-- create table sales.stores (stor_id numeric(6,0) identity, stor_name varchar(40) null, discount float null, opened smalldatetime)
insert into syscolumns values (1001, 1, 0, 39, 11, 101, 0, 'au_id', null, null);
insert into syscolumns values (1001, 2, 0, 39, 40, 2, 0, 'au_lname', null, null);
insert into syscolumns values (1001, 3, 0, 39, 20, 2, 0, 'au_fname', null, null);
insert into syscolumns values (1001, 4, 0, 47, 12, 1, 1011, 'phone', null, null);
insert into syscolumns values (1001, 5, 8, 39, 20, 2, 0, 'city', null, null);
insert into syscolumns values (1002, 1, 0, 39, 6, 102, 0, 'title_id', null, null);
insert into syscolumns values (1002, 2, 0, 39, 80, 2, 0, 'title', null, null);
insert into syscolumns values (1002, 3, 0, 47, 12, 1, 1012, 'type', null, null);
insert into syscolumns values (1002, 4, 8, 110, 8, 11, 0, 'price', null, null);
insert into syscolumns values (1002, 5, 0, 61, 8, 12, 0, 'pubdate', null, null);
insert into syscolumns values (1002, 6, 8, 38, 4, 7, 1013, 'total_sales', null, null);
insert into syscolumns values (1002, 7, 8, 35, 16, 19, 0, 'notes', null, null);
insert into syscolumns values (1003, 1, 0, 39, 11, 101, 0, 'au_id', null, null);
insert into syscolumns values (1003, 2, 0, 39, 6, 102, 0, 'title_id', null, null);
insert into syscolumns values (1003, 3, 8, 48, 1, 5, 0, 'au_ord', null, null);
insert into syscolumns values (1003, 4, 8, 38, 4, 7, 0, 'royaltyper', null, null);
insert into syscolumns values (1004, 1, 128, 63, 4, 10, 0, 'stor_id', 6, 0);
insert into syscolumns values (1004, 2, 8, 39, 40, 2, 0, 'stor_name', null, null);
insert into syscolumns values (1004, 3, 8, 62, 8, 8, 0, 'discount', null, null);
insert into syscolumns values (1004, 4, 0, 58, 4, 22, 0, 'opened', null, null);

-- source text of defaults, the view, the trigger and the procedures
insert into syscomments values (1011, 1, 'DEFAULT  ''UNKNOWN''');
insert into syscomments values (1012, 1, 'DEFAULT  ''UNDECIDED''');
insert into syscomments values (1013, 1, 'DEFAULT  0');
insert into syscomments values (1021, 1, 'create view titleview
as select title, au_ord, au_lname, price
from authors, titles, titleauthor
');
insert into syscomments values (1021, 2, 'where authors.au_id = titleauthor.au_id
and titles.title_id = titleauthor.title_id
');
insert into syscomments values (1031, 1, 'create trigger deltitle
on titles
for delete
as
if (select count(*) from deleted, titleauthor
    where titleauthor.title_id = deleted.title_id) > 0
');
insert into syscomments values (1031, 2, 'begin
    rollback transaction
    print "You can''t delete a title with authors & royalties"
end
');
insert into syscomments values (1041, 1, 'create procedure byroyalty @percentage int
as
select au_id from titleauthor
where titleauthor.royaltyper = @percentage
');
insert into syscomments values (1042, 1, 'create procedure store_count
as
select count(*) from stores
');

-- what sp_helpindex shows per table (by table id)
insert into helpindex values (1001, 'auidind', 'clustered, unique', 'au_id');
insert into helpindex values (1001, 'aunmind', 'nonclustered', 'au_lname, au_fname');
insert into helpindex values (1002, 'titles_pk', 'clustered, unique', 'title_id');
insert into helpindex values (1002, 'titleind', 'nonclustered', 'title desc, pubdate');
insert into helpindex values (1003, 'ta_uq', 'nonclustered, unique', 'au_id, title_id');

-- what sp_helpconstraint shows per table id (a foreign key shows on both of its tables)
insert into helpconstraint values (1001, 'ta_au_fk', 'titleauthor FOREIGN KEY (au_id) REFERENCES authors(au_id)');
insert into helpconstraint values (1002, 'titles_pk', 'PRIMARY KEY INDEX ( title_id) : CLUSTERED');
insert into helpconstraint values (1002, 'titles_price_chk', 'CONSTRAINT titles_price_chk CHECK (price >= $0 and price < $1000)');
insert into helpconstraint values (1002, 'ta_title_fk', 'titleauthor FOREIGN KEY (title_id) REFERENCES titles(title_id)');
insert into helpconstraint values (1003, 'ta_uq', 'UNIQUE INDEX ( au_id, title_id) : NONCLUSTERED');
insert into helpconstraint values (1003, 'ta_au_fk', 'titleauthor FOREIGN KEY (au_id) REFERENCES authors(au_id)');
insert into helpconstraint values (1003, 'ta_title_fk', 'titleauthor FOREIGN KEY (title_id) REFERENCES titles(title_id)');
