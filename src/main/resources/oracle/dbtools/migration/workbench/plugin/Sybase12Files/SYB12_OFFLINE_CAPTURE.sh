#!/bin/sh
# Offline capture of a Sybase 12 server for the Oracle SQL Developer migration workbench.
# Usage, in the folder that holds these files: sh SYB12_OFFLINE_CAPTURE.sh <server> <login> <password> <database>...
# Writes MASTER/ and one folder per database, in the format given by COLUMN.TXT and ROW.TXT.
if [ $# -lt 4 ]; then
  echo "usage: sh SYB12_OFFLINE_CAPTURE.sh <server> <login> <password> <database>..."
  exit 1
fi
SERVER=$1; LOGIN=$2; PASSWORD=$3; shift 3
COL=`cat COLUMN.TXT`; ROW=`cat ROW.TXT`

export_table() {
  bcp "$1" out "$2" -c -t " $COL " -r " $COL $ROW\n" -U "$LOGIN" -P "$PASSWORD" -S "$SERVER"
}
run_sql() {
  isql -U "$LOGIN" -P "$PASSWORD" -S "$SERVER" -D "$1" -b -w 4000 -i "$2" -o "$3"
}

run_sql master properties.sql properties.txt
mkdir -p MASTER
export_table master..sysdatabases MASTER/SYB12_SYSDATABASES.dat
for DB in "$@"; do
  mkdir -p "$DB"
  for TABLE in sysusers sysobjects syscolumns systypes syscomments; do
    export_table "$DB..$TABLE" "$DB/SYB12_`echo $TABLE | tr a-z A-Z`.dat"
  done
  run_sql "$DB" get_indexes.sql "$DB/SYB12_SYSINDEXES.dat"
  run_sql "$DB" get_constraints.sql "$DB/SYB12_SYSCONSTRAINTS.dat"
done
