CREATE TABLE t_tbp_simulator (fname VARCHAR(50), fsimulator VARCHAR(255));
CREATE TABLE t_md_forexquote (fquoteid BIGINT, fcurrencypair VARCHAR(20), fissuetime TIMESTAMP,
    fbuyprice DECIMAL(20,8), fsellprice DECIMAL(20,8), fmiddleprice DECIMAL(20,8));
CREATE TABLE t_md_pricerule (fid BIGINT PRIMARY KEY, fforexquoteid BIGINT);
CREATE TABLE t_md_priceruleentry (fid BIGINT, fmarketid BIGINT, fyieldtype VARCHAR(20), fyieldcurveid BIGINT);
CREATE TABLE t_md_yieldcurvedf (fcurveid BIGINT, fdate DATE, fdf DECIMAL(20,8));
CREATE TABLE t_md_index (findex VARCHAR(50), fmarkprice VARCHAR(10), fdate DATE, fvalue DECIMAL(20,8));
CREATE TABLE t_md_referrate (freferrate VARCHAR(50), fdate DATE, frate DECIMAL(20,8));
